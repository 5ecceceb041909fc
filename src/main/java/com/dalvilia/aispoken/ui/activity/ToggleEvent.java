package com.dalvilia.aispoken.ui.activity;

/**
 * Bus event that shows or hides MainActivity's bottom bar on the find tab: checked hides it.
 */
public class ToggleEvent {
    public boolean checked;
}
