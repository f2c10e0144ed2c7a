/*
 * Build step that prepares resources, classes and view-binding sources. main visits each AAR under
 * target/aars in sorted order, unpacks it once and rewrites its res XML for aapt1. It records its
 * package for R generation and unpacks its jars into target/classes. It then runs aapt once over
 * the app's res and every collected library res dir, and finally generates the view-binding
 * classes. fixResources must run before aapt, and the AARs must be unpacked before either.
 */
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;
import android.databinding.tool.writer.JavaFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (antrun, generate-sources) in place of the Android Gradle plugin:
 * unpacks the AARs copied to target/aars, puts their classes into target/classes, compiles
 * src/main/res with every AAR's res through Debian's aapt into target/resources.ap_ (the library
 * R classes come from the same table; com.tt.magicmaze.R is the committed R.java), and generates
 * the view-binding classes from the layouts with databinding-compiler-common.
 * Argument: the framework-res.apk to compile against.
 */
public class AndroidResources {
    static final String PKG = "com.tt.magicmaze";
    static final Path TARGET = Paths.get("target");

    public static void main(String[] args) throws Exception {
        List<String> extraPackages = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(TARGET.resolve("aars"))) {
            // Sorting fixes both the order of the -S overlays and which AAR's jar wins when two
            // contain the same class file.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = TARGET.resolve("aar").resolve(name);
            // An existing directory counts as already unpacked, so a rerun skips the unzip. The
            // rest of the loop still runs, which is harmless because fixResources leaves already
            // rewritten files unchanged.
            if (!Files.isDirectory(dir)) unzip(Files.newInputStream(aar), dir);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixResources(res);
                resDirs.add(res.toString());
            }
            // Takes the first package attribute in the manifest text, e.g. package="androidx.core"
            // gives androidx.core.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(dir.resolve("AndroidManifest.xml")));
            String pkg = m.find() ? m.group(1) : "";
            Path rTxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt get an R class from aapt. The app's own package is
            // left out because its R is committed, and androidx.cardview is left out as well.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0 && !pkg.equals(PKG) && !pkg.equals("androidx.cardview")) {
                extraPackages.add(pkg);
            }
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            // All jars land in one tree; with REPLACE_EXISTING a later jar overwrites a same-named
            // entry from an earlier one.
            for (Path jar : jars) unzip(Files.newInputStream(jar), TARGET.resolve("classes"));
        }

        Path rOut = TARGET.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        // -m writes R.java into package folders under -J. The framework apk given as args[0] is
        // the -I base. src/main/res is the first -S, so its resources take priority over
        // same-named library ones, and --auto-add-overlay lets the later dirs add resources it
        // lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", args[0], "-S", "src/main/res"));
        for (String res : resDirs) Collections.addAll(cmd, "-S", res);
        // Packages are joined with colons, e.g. androidx.core:androidx.appcompat, and aapt writes
        // an R.java for each one from the same resource table.
        Collections.addAll(cmd, "--extra-packages", String.join(":", extraPackages),
                "-J", rOut.toString(), "-F", TARGET.resolve("resources.ap_").toString());
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build before any bindings are generated.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // aapt also writes the app's own R.java, which would clash with the committed one.
        Files.deleteIfExists(rOut.resolve(PKG.replace('.', '/') + "/R.java"));

        generateViewBindings();
    }

    /** Idempotent rewrites of newer library resource syntax that aapt1 rejects. */
    static void fixResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path file : files) {
            String text = read(file);
            String fixed;
            // Directories such as values or values-v21 get the XML rewrites. <id name="x"/>
            // becomes <item type="id" name="x"/>, and the format is dropped from android: attrs in
            // either attribute order.
            if (file.getParent().getFileName().toString().startsWith("values")) {
                fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            } else {
                // In layouts and other files, "@id/x" becomes "@+id/x", so a reference also
                // declares the id for aapt1.
                fixed = text.replace("\"@id/", "\"@+id/");
            }
            // Only changed files are written, so a second pass leaves every file as it is.
            if (!fixed.equals(text)) Files.write(file, fixed.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** What the Android Gradle plugin does for viewBinding = true. */
    static void generateViewBindings() throws Exception {
        Path work = TARGET.resolve("viewbinding").toAbsolutePath();
        File out = TARGET.resolve("generated-sources/binding").toFile();
        // One writer serves both the layout processor and BaseDataBinder. It maps a class name to
        // a path under generated-sources/binding, e.g.
        // com.tt.magicmaze.databinding.ActivityMainBinding to
        // com/tt/magicmaze/databinding/ActivityMainBinding.java.
        JavaFileWriter writer = new JavaFileWriter() {
            @Override
            public void writeToFile(String canonicalName, String contents) {
                writeToFile(new File(out, canonicalName.replace('.', '/') + ".java"), contents);
            }

            @Override
            public void deleteFile(String canonicalName) {
                new File(out, canonicalName.replace('.', '/') + ".java").delete();
            }
        };
        LayoutXmlProcessor processor = new LayoutXmlProcessor(PKG, writer, f -> f, true);
        processor.processResources(new LayoutXmlProcessor.ResourceInput(false,
                new File("src/main/res").getAbsoluteFile(), work.resolve("stripped").toFile()), true, false);
        File infoDir = work.resolve("info").toFile();
        processor.writeLayoutInfoFiles(infoDir);
        List<File> infos;
        // Every file under info is handed on, whatever folder the processor put it in.
        try (Stream<Path> s = Files.walk(infoDir.toPath())) {
            infos = s.filter(Files::isRegularFile).map(Path::toFile).collect(Collectors.toList());
        }
        // These output folders must exist before LayoutInfoInput and BaseDataBinder use them.
        for (String dir : List.of("artifact", "log", "v1")) Files.createDirectories(work.resolve(dir));
        LayoutInfoInput.Args inputArgs = new LayoutInfoInput.Args(infos, List.of(), infoDir, List.of(),
                work.resolve("artifact").toFile(), work.resolve("log").toFile(), PKG, false,
                work.resolve("v1").toFile(), true, true, false);
        new BaseDataBinder(new LayoutInfoInput(inputArgs), (a, b) -> PKG).generateAll(writer);
    }

    static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Directory entries are skipped because parents are created per file; META-INF
                // entries are kept out of target/classes.
                if (e.isDirectory() || e.getName().startsWith("META-INF")) continue;
                Path file = dest.resolve(e.getName()).normalize();
                Files.createDirectories(file.getParent());
                // Files.copy reads only the current entry from the zip stream, and an existing
                // file is replaced.
                Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
