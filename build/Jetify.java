/*
 * Rewrites each jar named on the command line in place so that class references starting with a
 * MAP prefix point at their AndroidX names. main builds one Remapper over MAP. For each jar it
 * passes every .class entry through ASM's ClassReader, ClassRemapper and ClassWriter, and copies
 * all other entries unchanged. The new jar is collected in memory and only overwrites the file
 * once the zip has been fully written.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Rewrites the support-library references of the given jars to AndroidX, in place, as Android's jetifier does. */
public class Jetify {
    /**
     * The first matching prefix wins, so a specific class prefix must come before the package
     * prefix that also covers it; the ViewPager row, for instance, precedes the general v4/view
     * row.
     */
    static final String[][] MAP = {
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    // Example: "android/support/v4/view/ViewPager$OnPageChangeListener" matches
                    // the ViewPager row and becomes
                    // "androidx/viewpager/widget/ViewPager$OnPageChangeListener".
                    if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                }
                return name;
            }
        };
        for (String jar : args) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(jar)); ZipOutputStream zip = new ZipOutputStream(out)) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    byte[] data = in.readAllBytes();
                    if (e.getName().endsWith(".class")) {
                        // With flags 0 the writer computes no frames or max sizes and keeps the
                        // ones read from the class.
                        ClassWriter writer = new ClassWriter(0);
                        new ClassReader(data).accept(new ClassRemapper(writer, remapper), 0);
                        data = writer.toByteArray();
                    }
                    zip.putNextEntry(new ZipEntry(e.getName()));
                    zip.write(data);
                }
            }
            // This runs after try-with-resources has closed the input, so the file is not open for
            // reading while it is replaced.
            Files.write(Paths.get(jar), out.toByteArray());
        }
    }
}
