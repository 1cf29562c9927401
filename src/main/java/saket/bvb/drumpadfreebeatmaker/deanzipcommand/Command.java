package saket.bvb.drumpadfreebeatmaker.deanzipcommand;

// This class present the command for 7z binary.
public class Command {

    // Extract file/folder.
    public static String getExtractCmd(String source, String dst) {
        // -aoa overwrites existing files without asking, and each path is single-quoted as one
        // shell argument.
        return String.format("7z x '%s' '-o%s' -aoa", source, dst);
    }

    // Compress file/folder.
    public static String getCompressCmd(String source, String dst, String type) {
        // 7z takes the archive (dst) before the files to add (source).
        return String.format("7z a -t%s '%s' '%s'", type, dst, source);
    }
}
