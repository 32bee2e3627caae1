package com.ixvevel.naturesounds.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtil {
    private static final long KB_IN_512MB = 512L * 1024;
    // Total memory does not change while the app runs, so the list's rows share one reading.
    private static final boolean LESS_EQUAL_512MB = readLessEqual512MB();

    public static boolean hasLessEqual512MB() {
        return LESS_EQUAL_512MB;
    }

    /**
     * Reads the device's total memory from the first line of /proc/meminfo, e.g.
     * "MemTotal:        1024000 kB". An unreadable file counts as more than 512 MB.
     */
    private static boolean readLessEqual512MB() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String[] memTotal = reader.readLine().split("\\s+");
            return Long.parseLong(memTotal[1]) <= KB_IN_512MB;
        } catch (IOException e) {
            return false;
        }
    }
}
