// Stand-in for MPAndroidChart's Description (not served); a = enabled (the obfuscated field the
// callers set).
package com.github.mikephil.charting.components;

public class Description {

    public boolean a = true;
    public String text = "Description Label";
}
