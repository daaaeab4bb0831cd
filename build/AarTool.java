import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin (JDK only, started as a single source file).
 * unpack LIST CLASSES RES: for each AAR path in LIST (a class path string), copies its classes.jar
 * (and libs/*.jar) into CLASSES, its res/ into RES/name/res, and writes RES/packages.txt with the
 * package of each AAR whose R.txt is not empty.
 * aapt RES MANIFEST APPRES ASSETS GENDIR APK FRAMEWORK: runs Debian's aapt once over the app's res
 * and each AAR's res, writing R.java for the app and the libraries, and the resource apk.
 * stage EXCLUDED SRC OUT: links every source under SRC into OUT, except those that EXCLUDED lists
 * (one path relative to SRC a line; # starts a comment): the sources that do not compile yet.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        if (args[0].equals("unpack")) {
            unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        } else if (args[0].equals("stage")) {
            stage(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
        } else {
            aapt(args);
        }
    }

    static void unpack(Path list, Path classes, Path res) throws IOException {
        Files.createDirectories(classes);
        Files.createDirectories(res);
        StringBuilder packages = new StringBuilder();
        for (String entry : Files.readString(list).trim().split(File.pathSeparator)) {
            if (!entry.endsWith(".aar")) continue;
            String name = Paths.get(entry).getFileName().toString().replace(".aar", "");
            Path resOut = res.resolve(name);
            String pkg = null;
            boolean hasR = false;
            try (ZipFile aar = new ZipFile(entry)) {
                for (ZipEntry e : Collections.list(aar.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = aar.getInputStream(e)) {
                            unzipJar(in, classes);
                        }
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        Path out = resOut.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = aar.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    } else if (n.equals("AndroidManifest.xml")) {
                        String manifest = new String(aar.getInputStream(e).readAllBytes(), "UTF-8");
                        int i = manifest.indexOf("package=\"");
                        pkg = manifest.substring(i + 9, manifest.indexOf('"', i + 9));
                    } else if (n.equals("R.txt")) {
                        hasR = aar.getInputStream(e).readAllBytes().length > 0;
                    }
                }
            }
            if (hasR && pkg != null) packages.append(pkg).append('\n');
        }
        Files.writeString(res.resolve("packages.txt"), packages.toString());
    }

    static void stage(Path excludedList, Path src, Path out) throws IOException {
        Set<String> excluded = new HashSet<>();
        for (String line : Files.exists(excludedList) ? Files.readAllLines(excludedList) : List.<String>of()) {
            line = line.replaceAll("#.*", "").trim();
            if (!line.isEmpty()) excluded.add(line);
        }
        if (Files.exists(out)) {
            try (var walk = Files.walk(out)) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        try (var walk = Files.walk(src)) {
            for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                String rel = src.relativize(file).toString();
                if (excluded.contains(rel) || rel.matches(".*\\.\\d+\\.java")) continue;
                Path link = out.resolve(rel);
                Files.createDirectories(link.getParent());
                Files.createSymbolicLink(link, file.toAbsolutePath());
            }
        }
    }

    static void unzipJar(InputStream jar, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void aapt(String[] a) throws Exception {
        Path res = Paths.get(a[1]);
        Path gen = Paths.get(a[5]);
        Files.createDirectories(gen);
        Files.createDirectories(Paths.get(a[6]).getParent());
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "--auto-add-overlay",
                "-M", a[2], "-S", a[3]));
        List<Path> libs = new ArrayList<>();
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, Files::isDirectory)) {
            dirs.forEach(libs::add);
        }
        Collections.sort(libs);
        for (Path lib : libs) {
            if (Files.isDirectory(lib.resolve("res"))) {
                cmd.add("-S");
                cmd.add(lib.resolve("res").toString());
            }
        }
        if (Files.isDirectory(Paths.get(a[4]))) {
            cmd.add("-A");
            cmd.add(a[4]);
        }
        String pkgs = String.join(":", Files.readAllLines(res.resolve("packages.txt")).stream()
                .filter(s -> !s.isBlank()).toArray(String[]::new));
        if (!pkgs.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(pkgs);
        }
        cmd.addAll(Arrays.asList("-I", a[7], "-m", "-J", gen.toString(), "-F", a[6]));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }
}
