// Stand-in for ARouter's arouter-api (com.alibaba:arouter-api): the real library finds its routes by scanning the APK's dex
// files, which a JVM host has none of. This one finds the classes the program declares with @Route by reading their class files.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Routes paths to classes. init() reads the class files under the application's top package
 * (e.g. me.taltalor) and keeps each class whose @Route annotation (kept in the class file only)
 * names a path. navigation() starts an activity with the postcard's extras, or creates a
 * provider once (init(context)) and returns it, or returns a new fragment with the extras as
 * arguments. An unknown path is logged and gives null.
 */
public class ARouter {

    private static final String TAG = "ARouter";
    private static final String ROUTE_DESC = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final ARouter INSTANCE = new ARouter();

    private final Map<String, String> routes = new HashMap<>();
    private final Map<Class<?>, Object> providers = new HashMap<>();
    private Context context;
    private String scannedRoot;

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Application application) {
        INSTANCE.context = application;
        INSTANCE.providers.clear();
        String name = application.getClass().getName();
        String[] parts = name.split("\\.");
        // For example, me.taltalor.repost.RepostApplication gives "me/taltalor", the resource
        // folder that is scanned. A name with two parts or fewer gives only its first part.
        String root = parts.length > 2 ? parts[0] + "/" + parts[1] : parts[0];
        if (!root.equals(INSTANCE.scannedRoot)) {
            INSTANCE.routes.clear();
            INSTANCE.scan(application.getClass().getClassLoader(), root);
            INSTANCE.scannedRoot = root;
        }
        Log.i(TAG, "routes: " + INSTANCE.routes);
    }

    /**
     * This and openDebug both do nothing here, while the library turns on its logging and debug
     * mode.
     */
    public static void openLog() {
    }

    public static void openDebug() {
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The provider whose class implements the given interface. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        // The library looks a service up by its interface name. This returns the provider of the
        // first route whose class fits, in hash-map order.
        for (String className : routes.values()) {
            Class<?> cls = load(className);
            if (cls != null && service.isAssignableFrom(cls) && IProvider.class.isAssignableFrom(cls)) {
                return (T) provider(cls);
            }
        }
        return null;
    }

    public Object navigation(Context from, Postcard postcard, int requestCode) {
        if (context == null) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        String className = routes.get(postcard.getPath());
        Class<?> cls = className == null ? null : load(className);
        if (cls == null) {
            Log.w(TAG, "There's no route matched! Path = [" + postcard.getPath() + "]");
            return null;
        }
        Context ctx = from == null ? context : from;
        if (Activity.class.isAssignableFrom(cls)) {
            Intent intent = new Intent(ctx, cls);
            intent.putExtras(postcard.getExtras());
            if (postcard.getFlags() != 0) {
                intent.setFlags(postcard.getFlags());
            }
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (requestCode >= 0 && ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(intent, requestCode);
            } else {
                ctx.startActivity(intent);
            }
            return null;
        }
        if (IProvider.class.isAssignableFrom(cls)) {
            return provider(cls);
        }
        try {
            Object instance = cls.newInstance();
            // Only androidx fragments receive the extras as arguments here, while the library also
            // sets them on platform fragments.
            if (instance instanceof androidx.fragment.app.Fragment) {
                ((androidx.fragment.app.Fragment) instance).setArguments(postcard.getExtras());
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot create " + cls, e);
            return null;
        }
    }

    private synchronized Object provider(Class<?> cls) {
        Object p = providers.get(cls);
        if (p == null) {
            try {
                p = cls.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create provider " + cls, e);
            }
            ((IProvider) p).init(context);
            providers.put(cls, p);
        }
        return p;
    }

    private Class<?> load(String className) {
        try {
            return Class.forName(className, true, context.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void scan(ClassLoader loader, String root) {
        try {
            Enumeration<URL> urls = loader.getResources(root);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File dir = new File(url.toURI());
                    scanDir(dir, root);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        if (entry.getName().startsWith(root) && entry.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                read(entry.getName(), readAll(in));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "route scan failed", e);
        }
    }

    private void scanDir(File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = prefix + "/" + f.getName();
            if (f.isDirectory()) {
                scanDir(f, name);
            } else if (name.endsWith(".class")) {
                read(name, Files.readAllBytes(f.toPath()));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void read(String entryName, byte[] bytes) throws IOException {
        // ISO-8859-1 maps each byte to one char, so this quick search skips any class file that
        // never contains the Route descriptor.
        if (!new String(bytes, StandardCharsets.ISO_8859_1).contains(ROUTE_DESC)) {
            return;
        }
        String path = routePath(bytes);
        if (path != null) {
            String className = entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.');
            routes.put(path, className);
        }
    }

    /** The path value of the class's @Route annotation, read from the class file's attributes. */
    static String routePath(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        in.readInt();
        in.readUnsignedShort();
        in.readUnsignedShort();
        int count = in.readUnsignedShort();
        String[] utf = new String[count];
        // Constant-pool entries start at index 1. Only UTF-8 entries (tag 1) are kept, and every
        // other tag is skipped by its fixed size. Long and double (tags 5 and 6) take two slots,
        // hence the extra i++.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1: utf[i] = in.readUTF(); break;
                case 7: case 8: case 16: case 19: case 20: in.skipBytes(2); break;
                case 15: in.skipBytes(3); break;
                case 5: case 6: in.skipBytes(8); i++; break;
                default: in.skipBytes(4); break;
            }
        }
        // This skips the access flags, this class and super class, then the interface indexes.
        // Fields and then methods follow, each with six fixed bytes before its attributes.
        in.skipBytes(6);
        in.skipBytes(2 * in.readUnsignedShort());
        for (int member = 0; member < 2; member++) {
            int members = in.readUnsignedShort();
            for (int m = 0; m < members; m++) {
                in.skipBytes(6);
                skipAttributes(in);
            }
        }
        int attributes = in.readUnsignedShort();
        for (int a = 0; a < attributes; a++) {
            String name = utf[in.readUnsignedShort()];
            int length = in.readInt();
            if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                in.skipBytes(length);
                continue;
            }
            int annotations = in.readUnsignedShort();
            for (int n = 0; n < annotations; n++) {
                // Only a string-valued path element of the Route annotation counts. Every other
                // element value goes through skipValue so the stream stays aligned.
                boolean route = ROUTE_DESC.equals(utf[in.readUnsignedShort()]);
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    String key = utf[in.readUnsignedShort()];
                    int tag = in.readUnsignedByte();
                    if (route && "path".equals(key) && tag == 's') {
                        return utf[in.readUnsignedShort()];
                    }
                    skipValue(in, tag);
                }
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            in.skipBytes(2);
            in.skipBytes(in.readInt());
        }
    }

    private static void skipValue(DataInputStream in, int tag) throws IOException {
        switch (tag) {
            case 'e': in.skipBytes(4); break;
            case '@':
                in.skipBytes(2);
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    in.skipBytes(2);
                    skipValue(in, in.readUnsignedByte());
                }
                break;
            case '[':
                int n = in.readUnsignedShort();
                for (int i = 0; i < n; i++) {
                    skipValue(in, in.readUnsignedByte());
                }
                break;
            default: in.skipBytes(2); break;
        }
    }
}
