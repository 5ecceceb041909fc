package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * A study plan of getStudyPlan. The counts are integer strings.
 */
public class BookInfo implements Serializable {
    public String id;
    public String dictId;
    public String dictName;
    public String planNum;
    public String studyNum;
    public String wordNum;
    public String studyNumToday;
    public boolean todayComplete;
    public boolean allComplete;
}
