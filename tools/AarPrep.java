/*
 * Prepares Android library dependencies for a plain Maven build. The aapt command grows while the
 * AARs are walked, because each one may add a resource dir and a package name. It runs only once
 * after the loop, and then the Robolectric config is written.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (exec-maven-plugin, generate-sources), run as `java AarPrep.java <basedir> <buildDir>` after
 * dependency:copy-dependencies has put every resolved AAR in <buildDir>/aar:
 *  1. unpacks each AAR to <buildDir>/aar/<name>/ and merges its classes.jar (+ libs/*.jar) into <buildDir>/classes;
 *  2. runs aapt (v1) over src/main/res + every AAR's res/ -> R.java for the app and for each AAR package
 *     with a non-empty R.txt (in <buildDir>/generated-sources/r), and the resource APK <buildDir>/res.ap_;
 *  3. writes Robolectric's <buildDir>/test-classes/com/android/tools/test_config.properties.
 */
public class AarPrep {
    /**
     * Framework resources that aapt links against; -Dframework.res overrides the path.
     */
    static final String FRAMEWORK_RES = System.getProperty("framework.res", "/usr/share/android-framework-res/framework-res.apk");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath(), build = Path.of(args[1]).toAbsolutePath();
        Path aars = build.resolve("aar"), manifest = base.resolve("src/main/AndroidManifest.xml"), apk = build.resolve("res.ap_");
        Path gen = Files.createDirectories(build.resolve("generated-sources/r"));
        // -m makes aapt create package directories under -J, and --auto-add-overlay lets later -S
        // dirs add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK_RES, "-J", gen.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));   // first -S wins on conflicts: app res first
        List<String> pkgs = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorted, so the order of the library -S dirs, and thus which one wins a conflict, is
            // the same on every run.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : files) {
            Path dir = aars.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            unzip(aar, dir);
            // All classes share one directory, so a class present in two AARs keeps the copy from
            // the later AAR in sorted order.
            unzip(dir.resolve("classes.jar"), build.resolve("classes"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    for (Path jar : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".jar"))::iterator) unzip(jar, build.resolve("classes"));
                }
            if (Files.isDirectory(dir.resolve("res"))) { cmd.add("-S"); cmd.add(dir.resolve("res").toString()); }
            Path rTxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt get an R class of their own, under the package
            // named in their manifest.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) pkgs.add(m.group(1));
            }
        }
        // --extra-packages takes the names joined by ":" and writes an R class for each.
        if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt exited " + rc + ": " + String.join(" ", cmd));
        Path cfg = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Robolectric reads these two keys to find the merged manifest and the resource APK.
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk + "\n");
        System.out.println("AarPrep: " + files.size() + " AARs, R for app + " + pkgs.size() + " library packages");
    }

    static void unzip(Path zipFile, Path dest) throws IOException {
        // A missing archive, such as an AAR without classes.jar, is skipped quietly.
        if (!Files.exists(zipFile)) return;
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zipFile)))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // Entries that resolve outside dest after normalizing are skipped, and so are jar
                // manifests, which would overwrite each other in the merged directory.
                if (!out.startsWith(dest) || e.getName().equalsIgnoreCase("META-INF/MANIFEST.MF")) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since the zip stream ends at the entry boundary.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
