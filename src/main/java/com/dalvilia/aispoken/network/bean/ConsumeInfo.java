package com.dalvilia.aispoken.network.bean;

import java.io.Serializable;

/**
 * Consumption info handed to ConsumeInfoFetcher's listener.
 */
public class ConsumeInfo implements Serializable {
}
