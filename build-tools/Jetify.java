// Runs Google's Jetifier (com.android.tools.build.jetifier:jetifier-processor) on AARs/jars that
// were built against the old support library, as Gradle does with android.enableJetifier=true.
// usage (single-file launch): java -cp <jetifier classpath> Jetify.java IN OUT [IN OUT ...]
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new LinkedHashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        // config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing,
        // allowAmbiguousPackages, stripSignatures, dataBindingVersion
        Processor p = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        p.transform2(files, true, false);
        System.out.println("jetified " + files.size() + " file(s)");
    }
}
