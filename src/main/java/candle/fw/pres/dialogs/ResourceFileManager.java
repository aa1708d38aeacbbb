/*
 * Lists the files of a directory found on the class path, merging every location that holds it.
 * getFileList normalizes the directory name, asks the class loader for each matching root, then
 * hands file roots to listDirectory and jar roots to listJar. Both add relative names that pass
 * the matches filter into one shared TreeSet, which sorts them and drops duplicates before they
 * are copied into the returned Array.
 */
package candle.fw.pres.dialogs;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Lists the resource files of the client: a directory given as "classes/&lt;path&gt;" (the layout of
 * the server's class directory) is looked up on the client's class path, in a directory or a jar.
 */
public class ResourceFileManager
{
    static Unit unit = new Unit("ResourceFileManager", "candle.fw.pres.dialogs", "1.0");

    /**
     * The names of the files in directory matching one of patterns ("*" stands for any text), in
     * name order; with recurse also those of its sub-directories, as relative paths. An unknown
     * directory gives an empty Array.
     */
    public static Array getFileList(String[] patterns, String directory, boolean recurse)
    {
        Function f = unit.entry(entryOf.Public, "getFileList(String[],String,boolean)");
        TreeSet names = new TreeSet();
        // Backslashes become slashes, so "classes\icons\" and "classes/icons/" resolve alike.
        String path = directory.replace('\\', '/');
        if (path.startsWith("classes/"))
            path = path.substring("classes/".length());
        // Trailing slashes are removed so the jar prefix below gets exactly one slash.
        while (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        try {
            ClassLoader loader = ResourceFileManager.class.getClassLoader();
            // getResources returns every class-path root holding this path, so a directory split
            // across a folder and a jar is listed whole.
            for (Enumeration e = loader.getResources(path); e.hasMoreElements();) {
                URL url = (URL) e.nextElement();
                if ("file".equals(url.getProtocol()))
                    listDirectory(new File(url.toURI()), "", patterns, recurse, names);
                else if ("jar".equals(url.getProtocol()))
                    listJar(((JarURLConnection) url.openConnection()).getJarFile(), path + "/", patterns, recurse, names);
            }
        } catch (Exception ex) {
            // A failure ends the scan, but names already gathered are still returned.
            if (f.isTracing(classOf.Error))
                f.print("EXCEPTION: cannot list " + directory + ": " + ex);
        }
        Array result = new Array();
        for (java.util.Iterator i = names.iterator(); i.hasNext();)
            result.add(i.next());
        return (Array) f.exitFunction(result);
    }

    private static void listDirectory(File dir, String prefix, String[] patterns, boolean recurse, TreeSet names)
    {
        // listFiles gives null when the path is not a readable directory, which yields no names.
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                if (recurse)
                    listDirectory(files[i], prefix + files[i].getName() + "/", patterns, recurse, names);
            } else if (matches(files[i].getName(), patterns)) {
                names.add(prefix + files[i].getName());
            }
        }
    }

    private static void listJar(JarFile jar, String dir, String[] patterns, boolean recurse, TreeSet names)
    {
        for (Enumeration e = jar.entries(); e.hasMoreElements();) {
            JarEntry entry = (JarEntry) e.nextElement();
            String name = entry.getName();
            // Only file entries under the directory prefix count; directory entries are skipped.
            if (entry.isDirectory() || !name.startsWith(dir))
                continue;
            String rest = name.substring(dir.length());
            // For dir "icons/" and entry "icons/big/a.gif", rest is "big/a.gif": it counts only
            // with recurse, and the pattern is tested against "a.gif".
            if ((recurse || rest.indexOf('/') < 0) && matches(rest.substring(rest.lastIndexOf('/') + 1), patterns))
                names.add(rest);
        }
    }

    private static boolean matches(String name, String[] patterns)
    {
        // No patterns means every file matches.
        if (patterns == null || patterns.length == 0)
            return true;
        for (int i = 0; i < patterns.length; i++) {
            StringBuffer regex = new StringBuffer();
            String p = patterns[i];
            // Each pattern becomes a regex: "*" gives ".*", "?" gives ".", all else is quoted, so
            // "*.ser" matches "Panel.SER" but not "panel.sera".
            for (int j = 0; j < p.length(); j++) {
                char c = p.charAt(j);
                if (c == '*')
                    regex.append(".*");
                else if (c == '?')
                    regex.append('.');
                else
                    regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
            }
            // matches() needs the whole name to fit, case ignored.
            if (java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.CASE_INSENSITIVE).matcher(name).matches())
                return true;
        }
        return false;
    }
}
