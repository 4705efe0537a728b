/*
 * Detects the device's CPU architecture and instruction-set features by reading /proc/cpuinfo and
 * searching its text for marker substrings. readCpuInfo reads the file into a buffer and passes
 * the text to parseCpuInfo, which packs what it finds into the bit-mask fields of a CpuInfo.
 * supportsNeon builds on that result to answer one yes/no question. A read failure leaves an empty
 * string, which parseCpuInfo turns into null.
 */
package fm.xiami.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuDetector {
  public static boolean supportsNeon() {
    CpuInfo cpuInfo = readCpuInfo();
    // True only when the file was read, the neon bit is set and the architecture is not X86; a
    // null CpuInfo gives false.
    return cpuInfo != null && 0 != (cpuInfo.featureFlags & CpuInfo.FEATURE_NEON) && cpuInfo.archFlags != CpuInfo.ARCH_X86;
  }
  
  public static CpuInfo readCpuInfo() {
    String cpuInfoText = "";
    RandomAccessFile file = null;
    // Only the first 1024 bytes are read; the array starts zero-filled, so bytes past what was
    // read stay 0.
    byte[] buffer = new byte[1024];
    try {
      file = new RandomAccessFile("/proc/cpuinfo", "r");
      file.read(buffer);
      cpuInfoText = new String(buffer);
      // Cuts the text at the first NUL so the unfilled tail of the buffer is dropped.
      int index = cpuInfoText.indexOf(0x0);
      if (index != -1) {
        cpuInfoText = cpuInfoText.substring(0, index);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (file != null) {
        try {
          file.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return parseCpuInfo(cpuInfoText);
  }
  
  private static CpuInfo parseCpuInfo(String cpuInfoText) {
    if (cpuInfoText == null || "".equals(cpuInfoText)) {
      return null;
    }
    
    CpuInfo cpuInfo = new CpuInfo();
    cpuInfo.archFlags = 0;
    cpuInfo.featureFlags = 0;
    
    // The checks run in this order and the first match wins, so text naming both ARMv6 and ARMv7
    // is recorded as ARCH_ARM_V6; no match leaves archFlags at 0.
    if (cpuInfoText.contains("ARMv5")) {
      cpuInfo.archFlags = CpuInfo.ARCH_ARM_V5;
    } else if (cpuInfoText.contains("ARMv6")) {
      cpuInfo.archFlags = CpuInfo.ARCH_ARM_V6;
    } else if (cpuInfoText.contains("ARMv7")) {
      cpuInfo.archFlags = CpuInfo.ARCH_ARM_V7;
    } else if (cpuInfoText.contains("X86")) {
      cpuInfo.archFlags = CpuInfo.ARCH_X86;
    }
    
    if (cpuInfoText.contains("neon")) {
      cpuInfo.featureFlags |= CpuInfo.FEATURE_NEON;
    }
    if (cpuInfoText.contains("vfpv3")) {
      cpuInfo.featureFlags |= CpuInfo.FEATURE_VFPV3;
    }
    // " vfp" also matches inside " vfpv3", so a line listing only vfpv3 sets both FEATURE_VFPV3
    // and FEATURE_VFP.
    if (cpuInfoText.contains(" vfp")) {
      cpuInfo.featureFlags |= CpuInfo.FEATURE_VFP;
    }
    
    return cpuInfo;
  }
  
  /**
   * Each constant uses its own hex digit so it can be tested with a mask; for example,
   * featureFlags 0x110 means NEON and VFPV3.
   */
  public static class CpuInfo {
    public int archFlags;
    public int featureFlags;
    
    public static final int ARCH_ARM_V5 = 0x1;
    public static final int ARCH_ARM_V6 = 0x10;
    public static final int ARCH_ARM_V7 = 0x100;
    public static final int ARCH_X86 = 0x1000;
    
    public static final int FEATURE_VFP = 0x1;
    public static final int FEATURE_VFPV3 = 0x10;
    public static final int FEATURE_NEON = 0x100;
  }
}
