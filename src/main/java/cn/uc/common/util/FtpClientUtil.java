package cn.uc.common.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Uploads, replaces, deletes and downloads files on a single FTP server. The host, port, user name
 * and password come from the setters and must be set before any call. Each public operation makes
 * its own FTPClient and opens it through connect, which logs in, picks a transfer type, switches
 * to active mode and moves into the target directory, creating it if needed; the operation then
 * disconnects in its own finally block. urlAnalyzer splits URL arguments into a directory and a
 * file name, and any host or credentials inside a URL are dropped, since connect reads only the
 * fields. updateFile and deleteFile(url) pass those parts to startUpdateFile.
 */
public class FtpClientUtil {

    /**
     * 上传、修改、删除文件(图片中的“住”等方式修改图片都由此方法执行)
     * @param fis
     *      文件流(删除和只有oldURL存在时，fis值为null)
     * @param newURL
     *      新文件绝对路径（需要上传的文件和需要删除的文件不在同一路径下必须加URL,在同一路径下URL可选） ftp://userName:password@ip/path/fileName.ext<br/>
     *      或 ftp://ip/path/fileName.ext
     * @param oldURL
     *      待删除文件绝对路径（绝对路径：包含host,username,password,remotePath,filename）<br/>
     *      ftp://userName:password@ip/path/fileName.ext<br/>
     *      或 ftp://ip/path/fileName.ext
     *
     * @return
     *      是否执行成功
     */
    public boolean updateFile(FileInputStream fis,String newURL,String oldURL){
        
        String[] new_path_file = urlAnalyzer(newURL);
        String[] old_path_file = urlAnalyzer(oldURL);
        
        String path = "";
        // A missing part becomes two empty strings, which startUpdateFile reads as nothing to
        // store or nothing to delete.
        if(new_path_file == null){
            new_path_file =new String[]{"",""};
        }
        if(old_path_file == null){
            old_path_file =new String[]{"",""};
        }
        
        // The new URL's directory wins; the old one is used only when the new URL gave no path.
        path = new_path_file[0].length()>0?new_path_file[0]:old_path_file[0];
        
        // 新旧文件不在同一路径下：先在新路径下上传，再到旧路径下删除旧文件
        if(old_path_file[0].length()>0 && !path.equals(old_path_file[0])){
            // Different directories need two connections: first the upload into the new directory
            // with no delete, then the delete in the old one. Because && short-circuits, the
            // delete is skipped when the upload fails.
            return startUpdateFile(fis, path, new_path_file[1], "") && startUpdateFile(null, old_path_file[0], "", old_path_file[1]);
        }
        
        // Same directory, or no old directory: one connection uploads and then deletes. If neither
        // URL gave a path, path is empty, connect fails and the result is false.
        return startUpdateFile(fis, path, new_path_file[1], old_path_file[1]);
    }
    
    /**
     * 删除文件
     * @param path
     *      filename存放路径
     * @param fileName
     *      带删除文件名称(或绝对路径)
     * @return
     *      是否删除成功
     */
    public boolean deleteFile(String path,String fileName){

        String fileNameTemp = fileName;
        if(fileName.startsWith("http")){
            int index = fileName.lastIndexOf('/');
            fileNameTemp = fileName.substring(index+1);
        }
        
        return startUpdateFile(null,path,"",fileNameTemp);
    }
    
    /**
     * 删除文件
     * @param url
     *      待删除文件绝对路径（绝对路径：包含host,username,password,remotePath,filename）<br/>
     *      ftp://userName:password@ip/path/fileName.ext<br/>
     *      或 ftp://ip/path/fileName.ext
     * @return
     *      是否删除成功
     */
    public boolean deleteFile(String url){
        boolean flag = false;
        
        String[] path_File = urlAnalyzer(url);
        if(path_File != null){
            flag = deleteFile(path_File[0],path_File[1]);
        }
        
        return flag;
    }
    
    /**
     * 下载文件
     * @param remoteFileName
     *      待下载文件名称
     * @param remotePath
     *      待下载文件所在服务器的路径
     * @param localFileName
     *      下载到本地的文件名称
     * @param localPath
     *      下载到本地路径
     * @return
     *      是否下载成功
     */
    public boolean downloadFile(String remoteFileName,String remotePath, String localFileName,String localPath){

        // remotePath only selects the working directory; remoteFileName is fetched relative to it
        // and written to localPath + "/" + localFileName.
        FTPClient ftp = new FTPClient();
        // 给出本地要存储连同后面的文件名称
        BufferedOutputStream buffOut = null;

        if( !connect(remotePath, ftp) ){
            return false;
        }
        // 设置缓冲区
        try {
            // The local file is created before retrieveFile's result is known; a failed transfer
            // returns false and leaves an empty or partial file.
            buffOut = new BufferedOutputStream(new FileOutputStream(localPath + "/" + localFileName));
            // 开始下载
            if (!ftp.retrieveFile(remoteFileName, buffOut)) {
                // Returning here still runs the finally block, which closes the local file and
                // disconnects.
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally{
            // A return inside finally replaces the method's result, so a close or disconnect error
            // turns a finished download into false.
            try {
                if(buffOut != null){
                    buffOut.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if( ftp.isConnected()){
                try {
                    ftp.disconnect();
                } catch (IOException f) {
                    f.printStackTrace();
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * 下载文件或文件夹(包含子文件夹)
     * @param remotePath
     *      待下载文件或文件夹所在服务器的路径
     * @param localPath
     *      下载到本地路径
     * @return
     *      是否下载成功
     */
    public boolean downloadAllFile(String remotePath, String localPath){
        
        // flag starts true, so an empty remote directory counts as success. Any entry that fails
        // sets it to false and ends the loop.
        boolean flag = true;
        
        FTPClient ftp = new FTPClient();
        // 给出本地要存储连同后面的文件名称
        BufferedOutputStream buffOut = null;

        if( !connect(remotePath, ftp) ){
            return false;
        }
        try{
            // Lists the directory connect moved into, which is remotePath.
            FTPFile[] files = ftp.listFiles();

            // Each subfolder is handled by a recursive call with its own FTPClient and connection,
            // so this client stays in remotePath. This client also stays connected while the
            // subfolder downloads.
            for ( FTPFile file : files ) {
                try{
                    String name = file.getName();
                    System.out.println("dowload filepath is : " + name);
                
                    if(".".equals(name) || "..".equals(name)){
                        continue;
                    }
                    
                    // File.getName keeps only the last path element, so a listed name with a
                    // separator is skipped and every written file lands directly inside localPath.
                    if(!isPlainFileName(name)){
                        System.err.println("skip remote entry : " + name);
                        continue;
                    }
                    
                    // remotePath and localPath are joined by plain concatenation, so both must end
                    // with a separator; subfolders get '/' remotely and File.separator locally.
                    if(file.getType() == FTPFile.DIRECTORY_TYPE && !(".".equals(name) || "..".equals(name))){
                        // 创建文件夹
                        new File(localPath + file.getName()).mkdirs();
                        // 下载子文件夹
                        flag = downloadAllFile((remotePath + file.getName() + "/"), (localPath + file.getName() + File.separator));
                    }else{
                        // Plain files are retrieved by bare name from the working directory and
                        // written to localPath + name. A false result from retrieveFile ends the
                        // loop.
                        buffOut = new BufferedOutputStream(new FileOutputStream(localPath + name));
                        flag = ftp.retrieveFile(name, buffOut);    // 开始下载
                    }
                    
                }catch(IOException e){
                    flag = false;
                    e.printStackTrace();
                }finally{
                    // 关闭流
                    try {
                        if(buffOut != null){
                            buffOut.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        flag = false;
                        break;
                    }
                }
                
                // 文件下载出错退出循环
                if(!flag){
                    // Stops at the first failure, including one returned from a subfolder, so
                    // later entries are not downloaded.
                    break;
                }
            }
        }catch(Exception e){
            flag = false;
            e.printStackTrace();
        }finally{
            if( ftp.isConnected()){
                try {
                    ftp.disconnect();
                } catch (IOException f) {
                    f.printStackTrace();
                    flag = false;
                }
            }
        }
        
        return flag;
    }
    
    /**
     * 此方法同updateFile 由updateFile调用，一般用不到
     * @param fis
     *      文件流(删除和只有oldURL存在时，fis值为null)
     * @param path
     *      上传或删除文件存放路径
     * @param newFileName
     *      上传文件名称
     * @param oldFileName
     *      删除文件名称
     * @return
     *      是否执行成功
     */
    public boolean startUpdateFile(InputStream fis,String path,String newFileName,String oldFileName){
        
        // This method closes fis in its finally block whether or not the upload ran, so a caller
        // cannot use the stream afterwards.
        FTPClient ftp = new FTPClient();
        
        try {
                
            // On a failed connect the method returns false, but the finally block still closes
            // fis.
            if( !connect(path, ftp) ){
                return false;
            }
    
            // 上传生成新文件或者重新生成图片（上传和修改的状况下）
            // The new file is stored before the old one is deleted, so a failed upload keeps the old file.
            boolean upload = newFileName!=null && !"".equals(newFileName.trim()) && fis!=null;
            if (upload) {
                // storeFile writes fis under newFileName in the directory connect moved into.
                if (!ftp.storeFile(newFileName, fis)) {
                    return false;
                }
                System.out.println("-------------Upload " + newFileName + " Successful------------");
            }
            
            // 删除原文件（删除和修改的状况下）; a file stored under the same name has already replaced it
            if(oldFileName!=null && !"".equals(oldFileName.trim()) && !(upload && oldFileName.equals(newFileName))){
                // A failed delete makes the whole call false even when the upload already
                // succeeded, so updateFile can report false with the new file stored.
                if (ftp.deleteFile(oldFileName)){
                    System.out.println("-------------Delete " + oldFileName + " Successful------------");
                } else {
                    return false;
                }
            }
            return true;
            
        } catch (FTPConnectionClosedException e) {
            
            System.err.println("Server closed connection.");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            
            e.printStackTrace();
            return false;
        }  catch (Exception e) {
            
            e.printStackTrace();
            return false;
        }finally {
            
            try {
                if (fis!=null) {
                    fis.close();
                }
            } catch (IOException e) {
                
            }
            if (ftp.isConnected()) {
                
                try {
                    ftp.disconnect();
                } catch (IOException ioe) {
                    
                }
            }
        }
    }
    
    /**
     * ftp 连接建立
     * @param path
     *      上传、下载 ：path<br/>
     *      删除                  ：filePath
     * @param ftp
     *      FTPClient对象
     * @return
     *      是否连接成功
     */
    private boolean connect(String path, FTPClient ftp){
        
        int reply;
        try {
            // A port of 0 uses the library's default FTP port; the field starts at 21.
            if (port == 0) {
                ftp.connect(host);
            } else {
                ftp.connect(host, port);
            }
            reply = ftp.getReplyCode();
            // A refusal only disconnects and logs; the method does not return here and goes on to
            // the login step.
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftp.disconnect();
                System.err.println("FTP server refused connection.");
            }
        } catch (IOException e) {
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException f) {
                    return false;
                }
            }
            System.err.println("Could not connect to ftp server.");
            return false;
        }

        try {
            // A failed login logs out but does not stop the method; the later steps decide the
            // result.
            if (!ftp.login(username, pswd)) {
                ftp.logout();
            }
            // Tries binary, then ASCII, then EBCDIC and stops at the first type the server
            // accepts; the connection fails only when all three are refused.
            if (!ftp.setFileType(FTPClient.BINARY_FILE_TYPE) && !ftp.setFileType(FTPClient.ASCII_FILE_TYPE) && !ftp.setFileType(FTPClient.EBCDIC_FILE_TYPE))  {
                throw new Exception();
            }

            // In active mode the server opens the data connection back to this machine for each
            // transfer and listing.
            ftp.enterLocalActiveMode();
            
            if (!changeWorkingDirectory(path, ftp)) {
                throw new Exception();
            }

        } catch (Exception e) {
            // Any exception in the login, type or directory steps disconnects and gives false.
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException f) {
                }
            }
        	return false;
        }
            
        return true;
    }

    /**
     * 更换路径
     * @param dir
     * @param ftp
     * @return
     */
    private static boolean changeWorkingDirectory(String dir, FTPClient ftp) {
        // A blank dir is refused, which is how an empty path from updateFile ends in false.
        if (null == dir || (dir.trim().length() == 0) || null == ftp) {
            return false;
        }
        try {
            // The whole path is tried first; only if that fails is it walked one segment at a
            // time.
            if( ! ftp.changeWorkingDirectory(dir)){
                
                // A leading '/' yields an empty first segment, which stands for the root, so "/a/b"
                // walks "/", "a", "b".
                String[] paths = dir.split("/"); 
                if (paths.length > 0){
                    for(int i=0;i<paths.length;i++)  
                    {  
                        String tmp = (i == 0 && paths[i].length() == 0) ? "/" : paths[i];
                        // Each missing segment is created and then entered, so "/OA/images/" on a
                        // server that has only /OA creates images. A trailing '/' adds no segment,
                        // because split drops trailing empty strings, and a refused makeDirectory
                        // gives false.
                        if( ! ftp.changeWorkingDirectory(tmp)){
                            if( ! ftp.makeDirectory(tmp)){
                                throw new Exception();
                            }
                            ftp.changeWorkingDirectory(tmp);
                            
                        }
                    }
                }
            }
        } catch (IOException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
    /**
     * 判断名称是否为单一的文件名（不含路径分隔符、盘符等）
     * @param name
     * @return
     */
    private static boolean isPlainFileName(String name){
        // "a.jpg" passes, while "../a.jpg" and "sub/a.jpg" fail because getName returns only their
        // last part; on Windows a backslash also counts as a separator.
        return name != null && name.length() > 0
                && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }
    
    /**
     * 判断：File或url不能为null
     * @param obj
     * @return
     */
    @Deprecated
    private static boolean isNotEmptyFile(Object obj){
        return FileUtil.isNotEmptyFile(obj);
    }
    
    /**
     * 分解url，取出remotePath,filename
     * @param url
     *      下载文件路径
     * @return
     *      String[2]{remotePath,filename}
     */
    private static String[] urlAnalyzer(String url){
    
        String[] path_File = null;// String[2]={remotePath,filename}
        
        try {
            int begin = 0;
            int i = 0;
            int end = url.indexOf('/'); // 第一个

            // When end becomes -1 the loop stops early, leaving only the text after the last '/'.
            // That text has no '/' left, so the result is null.
            while (end >= 0 && begin < url.length() && i < 3){
                begin = end + 1;
                end = url.indexOf('/', begin);
                i++;
            }
            String pathFile = url.substring(begin);//"OA/images/ccc.jpg"

            int a=pathFile.lastIndexOf('/');// path/filename
            if(a>=0){
                path_File =new String[]{pathFile.substring(0, a+1) , pathFile.substring(a+1)};
            }
            return path_File;
        } catch (Exception e) {
            return null;
        }
    }
    
    
    
    /**
     * Runs a recursive download with sample settings; the ftp.host system property overrides the
     * host.
     */
    public static void main(String[] args) {
        FtpClientUtil fcu = new FtpClientUtil();
        fcu.setHost(System.getProperty("ftp.host", "192.168.100.9"));
        fcu.setPort(21);
        fcu.setUsername("user");
        fcu.setPswd("user");
        fcu.downloadAllFile("/home/demo/mysqltest/", "c:\\test\\");
    }
    
    
    
    
    /**
     * connect reads these connection settings on every call, so set them before any transfer.
     */
    private String host = null;
    private String username = null;
    private String pswd = null;
    /**
     * A value of 0 makes connect use the library's default port.
     */
    private int port = 21;

    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getPswd() {
        return pswd;
    }
    public void setPswd(String pswd) {
        this.pswd = pswd;
    }
    public int getPort() {
        return port;
    }
    public void setPort(int port) {
        this.port = port;
    }
}
