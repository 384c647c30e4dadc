/*
 * Finds this machine's IPv4 address by broadcasting a UDP packet to itself and reading the
 * packet's source address. It also lists local addresses filtered by operating system and converts
 * between dotted strings and four-byte arrays. getDefautIp() retries the private broadcast probe;
 * getAllIpAddress walks the network interfaces and mixes in the probe's result; isSelfIp checks a
 * string against that list. Most failures are logged and returned as null, false or an empty list.
 */
package cn.uc.common.util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 本类提供网络服务的基本工具；
 */
public class NetUtil {

    private static final Log log = LogFactory.getLog(NetUtil.class);
    
    private static final String LOOPBACK_ADDRESS = "127.0.0.1";
    
    private static final int RECEIVE_TIMEOUT = 1000;
    
    public static final String getDefautIp(byte[] addressByte){
        // getByAddress accepts 4 or 16 bytes; any other length raises UnknownHostException and
        // gives null. A result containing ':' is IPv6 and also gives null, so only IPv4 strings
        // are returned.
        String ip= null;
           try {
               // The address comes from addressByte alone; no name is looked up.
               ip = InetAddress.getByAddress(addressByte).getHostAddress();
        } catch (UnknownHostException e) {
            log.error(e.getLocalizedMessage());
            return null;
        }
        if(BlankUtil.isBlank(ip) || ip.indexOf(":")!=-1){
            log.error("getDefautIp() =" + ip);
            return null;
        }

        return ip;
    }
    
    /**
     * 获取自己机器的IP地址
     * @return String
     */
    public static final String getDefautIp(){
        // Up to eleven probes in all: the first call plus ten retries while the result is blank.
        // Each probe waits at most RECEIVE_TIMEOUT ms, so a host that never hears its broadcast
        // blocks for about eleven seconds.
        int i = 0;
        String ip = getDefaultIp();
        while(BlankUtil.isBlank(ip) && (i++)<10){
            ip = getDefaultIp();
        }
        return ip;
    }
    
    private static final String getDefaultIp() {
        String ip = null;
        // nextInt(0xffff) + 1 gives 1 to 65535; 0 would ask the system for any free port, which the
        // packet could not reach.
        int port = new Random().nextInt(0xffff) + 1;
        // ssock sends from any free port, and gsock listens on the random port the packet is
        // addressed to.
        DatagramSocket ssock = null;
        DatagramSocket gsock = null;

        try {
            // 向广播地址发送一个包并接收它，从来源地址得到本机IP
            ssock = new DatagramSocket();
            // If that port is already in use, binding throws; the error is logged and null is
            // returned, and getDefautIp() then retries with a new random port.
            gsock = new DatagramSocket(port);
            
            // The payload is the port number as text; only the source address of the packet is
            // read back.
            byte[] data = Integer.toString(port).getBytes();
            DatagramPacket pkg = new DatagramPacket(data, data.length,
                    InetAddress.getByName("255.255.255.255"), port);
            
            ssock.send(pkg);
            // If the broadcast never comes back, receive gives up after RECEIVE_TIMEOUT ms.
            gsock.setSoTimeout(RECEIVE_TIMEOUT);
            // receive reuses pkg as its buffer, overwriting the sent data and setting pkg's
            // address to the sender's.
            gsock.receive(pkg);
            // The broadcast was sent by this host, so its source address is taken as the local IP.
            ip = getDefautIp(pkg.getAddress().getAddress());
        } catch (Exception e) {
            log.error(e.getLocalizedMessage());
        }finally {
            if (ssock != null)
                ssock.close();
            if (gsock != null)
                gsock.close();
        }

        return ip;
    }

    /**
     * 获取本机所有IP地址
     * @return list
     */
    @Deprecated
    public static final List<String> getAllIpAddress(){
        Enumeration<NetworkInterface> netInterfaces = null;
        try {
            netInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
            return new ArrayList<String>();
        }
        NetworkInterface networkInterface = null;
        InetAddress inetAddress = null;

        List<String> ipList = new ArrayList<String>();
        String ip = null;
        while (netInterfaces.hasMoreElements()){
            try {
                networkInterface = netInterfaces.nextElement();
                // The first IPv4 address of each interface is checked, else its last address; an
                // interface with none throws and is skipped.
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                inetAddress = addresses.nextElement();
                while (!(inetAddress instanceof Inet4Address) && addresses.hasMoreElements()) {
                    inetAddress = addresses.nextElement();
                }
            } catch (Exception e) {
                log.error(e.getLocalizedMessage());
                continue;
            }
            String hostAddress = inetAddress.getHostAddress();
            log.debug("--------->>>"+hostAddress);
            if(inetAddress.isLoopbackAddress()){
                continue;
            }//loopback 127.0.0.1 or localHost
            if(inetAddress instanceof Inet4Address && hostAddress.indexOf(":") == -1){
                // && binds tighter than ||, so the test is (Windows and site-local) or (Linux and
                // not site-local).
                if(PlatformUtil.IS_WIN32 && inetAddress.isSiteLocalAddress() || PlatformUtil.IS_LINUX && !inetAddress.isSiteLocalAddress()){
                    log.debug("-------- InetAddress is Ipv4 --------");//Inet4Address
                    ipList.add(hostAddress);
                    continue;
                }
            } else if(inetAddress instanceof Inet6Address){
                log.debug("-------- InetAddress is Ipv6 --------");//Inet6Address
                try {
                    log.debug("Ipv6 -->"+Inet6Address.getLocalHost().getHostAddress());
                } catch (UnknownHostException e) {
                    log.error(e.getLocalizedMessage());
                }
                log.debug("Ipv6 -->"+inetAddress);
            }
            
            // The probe runs again for each interface that reaches this line, so one call can wait
            // through several timeouts.
            ip = getDefautIp();
            if(ip!=null && !LOOPBACK_ADDRESS.equals(ip) && !ipList.contains(ip)){
                ipList.add(ip);
            } else if(!ipList.contains(LOOPBACK_ADDRESS)){
                log.debug("set defaultIp value is "+LOOPBACK_ADDRESS);
                ipList.add(LOOPBACK_ADDRESS);
            }
        }
        return ipList;
    }

    public static boolean isIP(String ip){
        // A null ip throws here; values outside 0 to 255 are rejected, and non-numbers go to the
        // catch.
        String[] ipv = ip.split("\\.");
        // split drops trailing empty strings, so "1.2.3." gives three parts and fails here.
        // "1..2.3" keeps an empty part, which parseInt rejects.
        if(ipv.length != 4){
            return false;
        }
        try {
            for(String ipStr: ipv){
                int ipN = Integer.parseInt(ipStr);
                if(ipN > 255 || ipN < 0){
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * 判断传过来的IP是否和自己机器的IP相等
     * @param ip _ip
     * @return boolean
     */
    public static final boolean isSelfIp(String ip){
        
        if(BlankUtil.isBlank(ip)){
            log.error("-----isSelfIp(ip)-----ip = " + ip);
            return false;
        }
        // Builds the full address list on every call, so it carries the probe delays of
        // getAllIpAddress. The input is trimmed, but list entries must match it exactly.
        List<String> ipList = getAllIpAddress();
        
        return ipList.contains(ip.trim());
    }

    
    /**
     * 将网络地址字符串转换为8位的字节数组
     * @param ip
     * @return byte[4]，地址无法解析时返回null
     */
    public static final byte[] getIpByteArrayFromString(String ip) {
        // A part that is missing or not a number gives null; values above 255 wrap, so 256 becomes 0.
        byte[] ret = new byte[4];
        // A null ip throws NullPointerException here, before the try, instead of giving null.
        // Repeated dots count as one, so "1..2.3.4" gives {1,2,3,4}; tokens after the fourth are
        // ignored, and "-1" becomes 255.
        StringTokenizer st = new StringTokenizer(ip, ".");
        try {
            ret[0] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
            ret[1] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
            ret[2] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
            ret[3] = (byte) (Integer.parseInt(st.nextToken()) & 0xFF);
        } catch (Exception e) {
            log.error(e.getMessage());
            return null;
        }
        return ret;
    }
    /**
     * 将指定byte数组转换成点分十进制的ip地址字符串
     * byte[4]
     * @param ip
     * @return String
     */
    public static final String getIpStringFromBytes(byte[] ip) {
        // & 0xFF undoes Java's signed bytes, so (byte)200, stored as -56, prints as 200. An array
        // shorter than four throws ArrayIndexOutOfBoundsException, and extra bytes are ignored.
        StringBuilder sb = new StringBuilder();
        sb.append(ip[0] & 0xFF);
        sb.append('.');
        sb.append(ip[1] & 0xFF);
        sb.append('.');
        sb.append(ip[2] & 0xFF);
        sb.append('.');
        sb.append(ip[3] & 0xFF);
        return sb.toString();
    }
    
    /**
     * Logs the probed address and then each listed address at info level.
     */
    public static void main(String[] args) {
        log.info("getDefautIp() = " + getDefautIp());
        String[] ips = getAllIpAddress().toArray(new String[]{});
        for(String ip:ips){
            log.info("~~ip~~" + ip);
        }
    }
}
