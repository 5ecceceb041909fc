/*
 * Serializable holder of string fields for one item, with three same-typed lists (children,
 * subItems, items) that let instances nest, so serialization walks the whole tree.
 */
package com.dalvilia.aispoken.api;

import java.io.Serializable;
import java.util.List;

public class TranslateParams implements Serializable {
    public List<TranslateParams> children;
    public String id;
    public String text;
    public String name;
    public String description;
    public String imageUrl;
    public String language;
    public String from;
    public String to;
    public String sourceId;
    public List<TranslateParams> subItems;
    public List<TranslateParams> items;
    public String title;

    public String token;
    public String appContext;
}
