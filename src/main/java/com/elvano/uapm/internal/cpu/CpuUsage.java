package com.elvano.uapm.internal.cpu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

/**
 * The CPU's details, read from /proc and /sys; "N/A" where a file is absent.
 */
public class CpuUsage {

    private static final String CPUFREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";
    private static final String NONE = "N/A";

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return NONE;
        }
    }

    /** The text of /proc/cpuinfo. */
    public String getCpuInfo() {
        return read("/proc/cpuinfo");
    }

    /** The highest frequency, in kHz. */
    public static String getMaxCpuFreq() {
        return read(CPUFREQ + "cpuinfo_max_freq");
    }

    /** The lowest frequency, in kHz. */
    public static String getMinCpuFreq() {
        return read(CPUFREQ + "cpuinfo_min_freq");
    }

    /** The current frequency, in kHz. */
    public static String getCurCpuFreq() {
        return read(CPUFREQ + "scaling_cur_freq");
    }

    /** The "Hardware" or "model name" line of /proc/cpuinfo. */
    public static String getCpuName() {
        for (String line : read("/proc/cpuinfo").split("\n")) {
            if (line.startsWith("Hardware") || line.startsWith("model name")) {
                return line.substring(line.indexOf(':') + 1).trim();
            }
        }
        return NONE;
    }

    /** The cores listed under /sys/devices/system/cpu, or the JVM's count where none are. */
    public static int getNumCores() {
        Pattern core = Pattern.compile("cpu[0-9]+");
        File[] cores = new File("/sys/devices/system/cpu/").listFiles(file -> core.matcher(file.getName()).matches());
        return cores == null || cores.length == 0 ? Runtime.getRuntime().availableProcessors() : cores.length;
    }
}
