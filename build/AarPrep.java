// Build step run by Maven (antrun, as a JDK single-file program) in the `initialize` phase.
// Maven cannot put Android libraries (AARs) on a class path and there is no Android SDK here, so this:
//  1. unpacks each AAR listed in target/aar-main.txt / aar-all.txt; its classes go to target/classes
//     (test-only ones to target/test-classes) and into target/aar-classes.jar / aar-test-classes.jar,
//     which kotlinc reads (it can't resolve those classes from a directory);
//  2. copies the main AARs' res/ with the rewrites Debian's aapt (v1) needs, and links them with
//     src/main/res into target/resources.ap_ and R.java for the app and for each library package;
//  3. compiles the R classes into target/classes and writes the test_config.properties Robolectric reads.
// Usage: java build/AarPrep.java <basedir> <target dir>

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.ToolProvider;

/**
 * Holds only static state: main sets base and target first, and every other method resolves its
 * paths against them, so none of the helpers work before main has run.
 */
public class AarPrep {
    /**
     * Used only by link, as the first -I; the one-attribute package from frameworkOverlay is built
     * without it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Only written into the test config; the package of the app's own R class comes from the
     * manifest that aapt reads.
     */
    static final String APP_PACKAGE = "ru.rentazo.ukmobile";
    static Path base, target;

    /**
     * Unpacking is skipped when the stamp matches the current AAR lists. Linking runs after a
     * fresh unpack, or when src/main has changed since resources.ap_ was written. The stamp is
     * written last, so a run that throws leaves the old stamp in place.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        List<Path> main = list("aar-main.txt"), all = list("aar-all.txt");
        // Both lists' string forms, e.g. "[/r/a.aar]\n[/r/a.aar, /r/b.aar]"; any change to either
        // list, order included, makes it differ.
        String stamp = main + "\n" + all;
        Path stampFile = target.resolve("aar/stamp");
        boolean unpacked = Files.exists(stampFile) && Files.readString(stampFile).equals(stamp);
        Map<Path, Path> dirs = new LinkedHashMap<>();
        // Every AAR, main or test-only, gets its own folder under target/aar; link finds the main
        // ones' folders through this map.
        for (Path aar : all) dirs.put(aar, target.resolve("aar/" + name(aar)));
        if (!unpacked) {
            unpackClasses(main, dirs, target.resolve("classes"), target.resolve("aar-classes.jar"));
            // All minus main: these classes go only to test-classes and the test jar; removeAll
            // drops each path equal to a main one.
            List<Path> testOnly = new ArrayList<>(all);
            testOnly.removeAll(main);
            unpackClasses(testOnly, dirs, target.resolve("test-classes"), target.resolve("aar-test-classes.jar"));
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // With no manifest nothing is linked at all; the test config is still written below.
        if (Files.exists(manifest) && (!unpacked || newer(base.resolve("src/main"), target.resolve("resources.ap_")))) {
            link(main, dirs, manifest);
        }
        writeTestConfig(manifest);
        Files.writeString(stampFile, stamp);
    }

    /**
     * Splits the one-line list on the platform path separator, e.g. "/r/a.aar:/r/b.aar" gives two
     * paths; an empty or blank file gives an empty, modifiable list.
     */
    static List<Path> list(String file) throws IOException {
        String s = Files.readString(target.resolve(file)).trim();
        if (s.isEmpty()) return new ArrayList<>();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    // ~/.m2/repository/<group>/<artifact>/<version>/<artifact>-<version>.aar -> <last group segment>.<artifact>-<version>
    static String name(Path aar) {
        // Three getParent calls reach the last group folder: for group androidx.core, artifact
        // core, .../androidx/core/core/<v>/core-<v>.aar gives core.core-<v>.
        return aar.getParent().getParent().getParent().getFileName() + "." + aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    /**
     * Each AAR is unzipped into its folder, then classes.jar and every .jar in libs/ are expanded
     * into classesDir and into one combined jar. Signature files and each jar's manifest are
     * skipped.
     */
    static void unpackClasses(List<Path> aars, Map<Path, Path> dirs, Path classesDir, Path jar) throws IOException {
        // Entry names already in the combined jar.
        Set<String> seen = new HashSet<>();
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
            for (Path aar : aars) {
                Path dir = dirs.get(aar);
                unzip(aar, dir);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                        libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path j : jars) {
                    try (ZipFile zip = new ZipFile(j.toFile())) {
                        for (ZipEntry e : Collections.list(zip.entries())) {
                            String n = e.getName();
                            if (e.isDirectory() || n.matches("META-INF/.*\\.(SF|RSA|DSA)") || n.equals("META-INF/MANIFEST.MF")) continue;
                            byte[] data = zip.getInputStream(e).readAllBytes();
                            Path to = classesDir.resolve(n);
                            Files.createDirectories(to.getParent());
                            Files.write(to, data);
                            // A name seen before keeps its first copy in the jar, while in
                            // classesDir the later copy has just overwritten the file.
                            if (seen.add(n)) {
                                out.putNextEntry(new ZipEntry(n));
                                out.write(data);
                                out.closeEntry();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Entries whose normalized path leaves dir, e.g. "../x", are skipped. Existing files are
     * replaced, so files that a new archive no longer holds stay behind.
     */
    static void unzip(Path zipFile, Path dir) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                Path to = dir.resolve(e.getName()).normalize();
                if (!to.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(to); continue; }
                Files.createDirectories(to.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * True when the target file is missing, or when any path under dir (folders included) is
     * newer. Paths containing "/java/" are ignored, so editing Java sources alone does not trigger
     * a relink.
     */
    static boolean newer(Path dir, Path than) throws IOException {
        if (!Files.exists(than)) return true;
        long t = Files.getLastModifiedTime(than).toMillis();
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(p -> !p.toString().contains("/java/")).anyMatch(p -> p.toFile().lastModified() > t);
        }
    }

    /**
     * Builds one aapt command: the app's res comes first, then each main AAR's rewritten res as a
     * further -S, which --auto-add-overlay lets add new resources. All assets are merged into one
     * folder. With -m and -J, aapt writes an R.java for the manifest's package and for each of
     * --extra-packages, in package folders.
     */
    static void link(List<Path> main, Map<Path, Path> dirs, Path manifest) throws Exception {
        Path aapt = target.resolve("aapt");
        // Starts empty, so res and assets of AARs no longer listed do not linger.
        deleteTree(aapt);
        Path assets = Files.createDirectories(aapt.resolve("assets"));
        if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (Path aar : main) {
            Path dir = dirs.get(aar);
            // Copied after the app's assets, so a library file replaces an app file at the same
            // path.
            if (Files.isDirectory(dir.resolve("assets"))) copyTree(dir.resolve("assets"), assets);
            Path rTxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt get an R class of their own; the first
            // package="..." in their manifest is taken, once per package.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            if (!Files.isDirectory(dir.resolve("res"))) continue;
            Path res = aapt.resolve("res/" + dir.getFileName());
            // An AAR whose res holds nothing at API 29 or lower adds no -S.
            if (!copyResForAapt1(dir.resolve("res"), res)) continue;
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Path overlay = frameworkOverlay(aapt);
        Path r = target.resolve("generated-sources/r");
        // Cleared, so R files of packages no longer linked are not compiled.
        deleteTree(r);
        Files.createDirectories(r);
        cmd.addAll(List.of("-I", FRAMEWORK, "-I", overlay.toString(), "-A", assets.toString(), "-J", r.toString(),
                "-F", target.resolve("resources.ap_").toString(), "--extra-packages", String.join(":", packages)));
        run(cmd);
        List<File> sources = new ArrayList<>();
        try (Stream<Path> files = Files.walk(r)) {
            for (Path p : files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
                // the R files carry a javadoc comment on every field: 2.4 MB each; strip them before compiling
                Files.writeString(p, Files.readString(p).replaceAll("(?s)/\\*\\*.*?\\*/", ""));
                sources.add(p.toFile());
            }
        }
        // Writes the R classes beside the unpacked AAR classes in target/classes.
        List<String> javac = new ArrayList<>(List.of("--release", "8", "-nowarn", "-d", target.resolve("classes").toString()));
        sources.forEach(f -> javac.add(f.getPath()));
        Files.createDirectories(target.resolve("classes"));
        // Null streams send compiler messages to the console.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("R classes do not compile");
        }
    }

    // aapt v1 reads resources as of API 29 and older conventions; the rewrites keep each resource's meaning.
    static boolean copyResForAapt1(Path from, Path to) throws IOException {
        Set<String> ids = new TreeSet<>();
        boolean any = false;
        Pattern idRef = Pattern.compile("@id/([A-Za-z0-9_.]+)");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String folder = p.getParent().getFileName().toString();
                // The first -v<digits> in the folder name: values-v31 gives 31 and is skipped,
                // values-v21 is kept.
                Matcher v = Pattern.compile("-v(\\d+)").matcher(folder);
                if (v.find() && Integer.parseInt(v.group(1)) > 29) continue; // framework-res knows API 29 only
                Path out = to.resolve(from.relativize(p).toString());
                Files.createDirectories(out.getParent());
                any = true;
                // Files.copy without options fails on an existing file; link empties the aapt
                // folder first, so none exists.
                if (!p.toString().endsWith(".xml")) { Files.copy(p, out); continue; }
                String xml = Files.readString(p);
                Matcher m = idRef.matcher(xml);
                while (m.find()) ids.add(m.group(1));
                if (folder.startsWith("values")) {
                    xml = xml.replaceAll("<id(\\s[^>]*?)/>", "<item type=\"id\"$1/>")
                            .replaceAll("<id(\\s[^>]*?)>\\s*</id>", "<item type=\"id\"$1/>")
                            .replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1")
                            .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                }
                Files.writeString(out, xml);
            }
        }
        if (!ids.isEmpty()) { // ids referenced before any layout declares them
            Files.createDirectories(to.resolve("values"));
            // Each name becomes one <item type="id" name="..."/>; e.g. ids {b, a} give a's item
            // first.
            Files.writeString(to.resolve("values/aapt1_ids.xml"), "<resources>\n"
                    + ids.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        }
        return any;
    }

    // android:lStar (API 31) is used by androidx.core but missing from Debian's framework-res (API 29):
    // a one-attribute package "android" at its real id, given to aapt as a second -I.
    static Path frameworkOverlay(Path aapt) throws Exception {
        Path dir = aapt.resolve("android-extra");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"),
                "<resources>\n  <attr name=\"lStar\" format=\"float\"/>\n  <public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/>\n</resources>\n");
        Path apk = aapt.resolve("android-extra.apk");
        // -x asks aapt for non-application resource ids, which suits a package named android.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /**
     * Written even when resources.ap_ has never been built.
     */
    static void writeTestConfig(Path manifest) throws IOException {
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Output is read to the end before waitFor, so a long aapt output cannot stall on a full pipe.
     * Blank lines and lines containing "entry count inconsistent" or "ResourceType" are hidden. A
     * non-zero exit throws only after the remaining lines are printed.
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int code = p.waitFor();
        String shown = Arrays.stream(output.split("\n"))
                .filter(l -> !l.isBlank() && !l.contains("entry count inconsistent") && !l.contains("ResourceType"))
                .collect(Collectors.joining("\n"));
        if (!shown.isEmpty()) System.out.println(shown);
        if (code != 0) throw new IllegalStateException("aapt failed (" + code + ")");
    }

    /**
     * Copies regular files only, replacing existing ones; empty folders are not recreated.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(p).toString());
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse order puts "a/b" before "a", so each folder is already empty when it is deleted; a
     * missing folder is left alone.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
