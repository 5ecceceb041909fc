package com.dalvilia.aispoken.manager;

import com.dalvilia.aispoken.network.bean.SortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory lists of the writing prompts (sorts) and of those the user collected, shared by the
 * prompt tabs.
 */
public class CollectManager {
    private static CollectManager instance;

    private final List<SortInfo> sorts = new ArrayList<>();
    private final List<SortInfo> collects = new ArrayList<>();

    public static CollectManager getInstance() {
        if (instance == null) {
            synchronized (CollectManager.class) {
                if (instance == null) {
                    instance = new CollectManager();
                }
            }
        }
        return instance;
    }

    public List<SortInfo> getSorts() {
        return sorts;
    }

    public void setSorts(List<SortInfo> list) {
        sorts.addAll(list);
    }

    public void clearSorts() {
        sorts.clear();
    }

    public List<SortInfo> getCollects() {
        return collects;
    }

    public void setCollected(List<SortInfo> list) {
        collects.addAll(list);
    }

    public void clearCollected() {
        collects.clear();
    }

    /**
     * Marks the prompt collected and adds it once.
     */
    public void addCollect(SortInfo sortInfo) {
        sortInfo.collected = "1";
        if (getSortInfo(sortInfo.id) == null) {
            collects.add(sortInfo);
        }
    }

    public void removeCollect(SortInfo sortInfo) {
        sortInfo.collected = "0";
        SortInfo collected = getSortInfo(sortInfo.id);
        if (collected != null) {
            collected.collected = "0";
            collects.remove(collected);
        }
    }

    /**
     * The collected prompt with this id, or null when it is not collected.
     */
    public SortInfo getSortInfo(String id) {
        for (SortInfo sortInfo : collects) {
            if (sortInfo.id != null && sortInfo.id.equals(id)) {
                return sortInfo;
            }
        }
        return null;
    }
}
