/*
 * Reads the os.name system property once, when the class loads, and exposes it with boolean flags
 * for several operating systems. NetUtil uses the Windows and Linux flags to choose which
 * addresses to list.
 */
package cn.uc.common.util;

public class PlatformUtil {
    
    private PlatformUtil() {
    }

    /**
     * 当前操作系统名称
     */
    public static final String OS_NAME = System.getProperty("os.name");

    /**
     * Windows is matched by prefix because its names carry a version suffix. The other flags need
     * the exact name, and all flags are false when os.name is absent.
     */
    public static final boolean IS_WIN32 = OS_NAME != null && OS_NAME.startsWith("Windows");

    public static final boolean IS_AIX = "AIX".equals(OS_NAME);

    public static final boolean IS_HPUX = "HP-UX".equals(OS_NAME);

    public static final boolean IS_SOLARIS = "SunOS".equals(OS_NAME);

    public static final boolean IS_LINUX = "Linux".equals(OS_NAME);

    public static final boolean IS_DARWIN = "Mac OS X".equals(OS_NAME);

    public static final boolean IS_OSF1 = "OSF1".equals(OS_NAME);

    public static final boolean IS_FREEBSD = "FreeBSD".equals(OS_NAME);

    public static final boolean IS_NETWARE = "NetWare".equals(OS_NAME);
    
}
