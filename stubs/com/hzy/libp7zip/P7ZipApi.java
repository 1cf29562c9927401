/*
 * Stand-in for the native 7-Zip library (com.hzy.libp7zip), which no registry serves: a working
 * replacement of its "7z x" command, done with commons-compress's SevenZFile.
 */
package com.hzy.libp7zip;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P7ZipApi {

    /**
     * Takes "7z x 'ARCHIVE' '-oDIR' -aoa": extracts ARCHIVE into DIR, overwriting. Returns 7-Zip's
     * exit code: 0 when done, 2 on an error, 7 for a command it doesn't know.
     */
    public static int executeCommand(String command) {
        List<String> args = new ArrayList<>();
        Matcher m = Pattern.compile("'([^']*)'|(\\S+)").matcher(command);
        while (m.find()) args.add(m.group(1) != null ? m.group(1) : m.group(2));
        if (args.size() < 3 || !args.get(0).equals("7z") || !args.get(1).equals("x")) return 7;
        String archive = null;
        File dir = new File(".");
        for (String arg : args.subList(2, args.size())) {
            if (arg.startsWith("-o")) dir = new File(arg.substring(2));
            else if (!arg.startsWith("-")) archive = arg;
        }
        if (archive == null) return 7;
        try (SevenZFile sevenZFile = SevenZFile.builder().setFile(archive).get()) {
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = sevenZFile.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = sevenZFile.read(buffer)) > 0) os.write(buffer, 0, read);
                }
            }
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }
}
