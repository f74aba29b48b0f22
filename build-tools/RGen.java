// Writes R.java for each library package with only the symbols its own R.txt lists (as the Android
// Gradle plugin does), taking the values from the final R.txt that aapt wrote for the linked app.
// usage: java RGen.java FINAL_R_TXT OUT_DIR package=lib/R.txt [package=lib/R.txt ...]
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RGen {
    public static void main(String[] args) throws IOException {
        Map<String, String[]> fin = new LinkedHashMap<>(); // "type name" -> {javaType, value}
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] p = parse(line);
            if (p != null) fin.put(p[1] + " " + p[2], new String[] {p[0], p[3]});
        }
        Path out = Path.of(args[1]);
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            String pkg = args[i].substring(0, eq);
            Map<String, StringBuilder> types = new TreeMap<>();
            int missing = 0;
            for (String line : Files.readAllLines(Path.of(args[i].substring(eq + 1)))) {
                String[] p = parse(line);
                if (p == null) continue;
                String[] f = fin.get(p[1] + " " + p[2]);
                if (f == null) { missing++; continue; }
                types.computeIfAbsent(p[1], k -> new StringBuilder())
                        .append("    public static final ").append(f[0]).append(' ').append(p[2]).append(" = ")
                        .append(f[0].equals("int[]") ? "new int[] " + f[1] : f[1]).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            }
            src.append("}\n");
            Path dir = out.resolve(pkg.replace('.', '/'));
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("R.java"), src);
            if (missing > 0) System.out.println("RGen: " + pkg + ": " + missing + " symbols not in the final R.txt");
        }
    }

    // "int anim name 0x7f010000" / "int[] styleable Name { 0x1, 0x2 }" -> {javaType, type, name, value}
    private static String[] parse(String line) {
        String[] p = line.trim().split(" ", 4);
        if (p.length < 4) return null;
        return new String[] {p[0], p[1], p[2], p[3]};
    }
}
