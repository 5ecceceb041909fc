/*
 * Locates the directory of generated binding classes through CommonTitleBinding's class file. It
 * then calls each *Binding class's static inflate(LayoutInflater, ViewGroup, boolean)
 * reflectively, with a throwaway FrameLayout parent and false for attaching. Errors are collected
 * rather than thrown, so one run lists every layout that cannot inflate.
 */
package com.dalvilia.aispoken.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.dalvilia.aispoken.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every binding class inflates its layout: a screen that cannot open for want of a view fails here. */
public class BindingsTest extends AppTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The inflater comes from a set-up AppCompatActivity, so layouts inflate under that
        // activity's theme.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        File dir = new File(ViewBinding.class.getClassLoader()
                .getResource("com/dalvilia/aispoken/binding/CommonTitleBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            count++;
            Class<?> type = Class.forName("com.dalvilia.aispoken.binding." + name.replace(".class", ""));
            try {
                ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class,
                        android.view.ViewGroup.class, boolean.class).invoke(null, inflater, new FrameLayout(activity), false);
                assertTrue(binding.getRoot() != null);
            } catch (Exception e) {
                // Method.invoke wraps what inflate throws in InvocationTargetException, so its
                // cause carries the real error.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        // The count floor catches a directory that is found but holds few or no bindings, which
        // would otherwise pass with an empty failure list.
        assertTrue("bindings found: " + count, count > 100);
        // Comparing with an empty list prints every collected failure in the assertion message.
        assertEquals(new ArrayList<String>(), failures);
    }
}
