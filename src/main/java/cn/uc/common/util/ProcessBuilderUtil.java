/*
 * Runs external programs through ProcessBuilder, either synchronously or asynchronously. In
 * synchronous mode the caller waits while stdout is drained and stderr is collected on a helper
 * thread. Both streams can be written to a file, and any stderr text makes the call report
 * failure. The String-returning overload points that file at a temp file, reads it back and
 * deletes it. The chmod helper is built on that overload.
 */
package cn.uc.common.util;

import cn.uc.common.util.date.DateUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds only static members and is abstract, so it is used without creating instances.
 */
public abstract class ProcessBuilderUtil {
	
	private static final Log log = LogFactory.getLog(ProcessBuilderUtil.class);
	
	//同步执行获取信息
	public static final String runCommand(String command, String... args){
		// Always synchronous, so the call returns only after the program's output has been
		// captured and read back.
		return runCommand(command, true, args);
	}
	
	//同步执行，outPutFilePath 为null 不需要记录输出信息
	public static final boolean runCommand(String command, String outPutFilePath, String... args){
		return runCommand(command, outPutFilePath, true, args);
	}
	
	/**
	 * Synchronous mode sends the output to a fresh temp file, reads it back and deletes it.
	 * Asynchronous mode creates no file and returns only a label plus the launch result.
	 */
	public static final String runCommand(String command, boolean isSynchroExecute, String... args){
		
		File file = null;
		String path = null;
		
		if(isSynchroExecute){
			try {
				// The current time string goes into the prefix. createTempFile also adds its own
				// unique part, so calls made in the same second still get separate files.
				file = File.createTempFile("CommonBundleExec".concat(DateUtil.getCurrentTimeStr()), ".tmp");
			} catch (IOException e) {
				log.error("创建用来接收执行程序返回信息的临时文件失败！");
				printStackTrace(e);
				throw new RuntimeException(e);
			}
			path = file.getAbsolutePath();
			log.debug("____ path = " + path);
		}
		
		// In asynchronous mode path is still null, so the boolean overload records nothing. In
		// synchronous mode a false result, for example when stderr had text, is only logged. The
		// file, which then holds the stderr lines too, is still read back and returned.
		boolean result = runCommand(command, path, isSynchroExecute, args);
		log.debug("<String> runCommand(String,String) result = " + result);
		
		if(!isSynchroExecute) {
			log.debug("异步调用完成后返回！");
			return "异步调用结果：" + result;
		}
		
		InputStream is = null;
		try {
			is = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			log.error("将File对象构造成FileInputStream对象时出错！");
			printStackTrace(e);
			throw new RuntimeException(e);
		}
		BufferedReader bR = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		
		String msg = null;
		try {
			// readLine drops line terminators and nothing is put back, so output "a\nb" comes back
			// as "ab".
			while((msg = bR.readLine())!= null){
				log.debug(msg);
				sb.append(msg);
			}
		} catch (IOException e) {
			log.error("读取BufferedReader对象中的数据时出错！");
			printStackTrace(e);
			throw new RuntimeException(e);
		} finally {
			if(bR != null) {
				try {
					bR.close();
				} catch (IOException e) {
					log.error("关闭流对象时出现异常！");
				}
			}
			
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					log.error("关闭流对象时出现异常！");
				}
			}
			// Runs inside finally, so the temp file is removed even when reading it fails.
			file.delete();
		}
		
		return sb.toString();
	}
	
	/**
	 * 执行 本地可执行文件
	 * 
	 * command 为绝对路径 
	 * (注意 linux 和 windows 下绝对路径格式，linux 以 / 开头，打开多层文件要加/（/usr/local/xx/xx））
	 * 
	 * @param outPutFilePath	保存输出（可执行文件）信息到给定的文件，要注意文件权限， 如果为null 不保存输出信息
	 * @param isSynchroExecute	true 同步执行， false 异步执行
	 */
	public static final boolean runCommand(String command, String outPutFilePath, boolean isSynchroExecute, String... args){
		
		log.debug("run command：" + command);
		// A blank command is rejected before anything is started.
		if (BlankUtil.isBlank(command)) {
			log.error("command is null");
            throw new IllegalArgumentException("command is null!");
        }
		boolean isHaveOutput = true;
		// A blank path turns off recording, and output lines are then read and discarded.
		if (BlankUtil.isBlank(outPutFilePath)) {
			isHaveOutput = false;
        }
		String[] strCommand = null;
		// Synchronous mode passes the command and its arguments straight to the process, for
		// example {"chmod", "755", "/tmp/x"}.
		if(isSynchroExecute){
			if (!BlankUtil.isBlank(args)) {
	            strCommand = new String[args.length + 1];
	            strCommand[0] = command;
	            for (int i = 0;i < args.length; ++i) {
	                strCommand[i + 1] = args[i];
	            }
	        } else {
	            strCommand = new String[] { command };
	        }
		}else{
			// Asynchronous mode on Windows wraps the call as "cmd /c start <command> args…". On
			// other platforms the command is launched directly and never waited on.
			List<String> cmdList = new ArrayList<String>();
			if (PlatformUtil.IS_WIN32) {
				cmdList.add("cmd");
				cmdList.add("/c");
				cmdList.add("start");
			}
			cmdList.add(command);
			if (!BlankUtil.isBlank(args)) {
				for (int i = 0; i < args.length; ++i) {
					cmdList.add(args[i]);
				}
			}
			strCommand = cmdList.toArray(new String[cmdList.size()]);
		}
		
		if(log.isDebugEnabled()){
			StringBuilder str_ = new StringBuilder();
			for (String s : strCommand){
				str_.append(s).append(" ");
			}
			log.debug(str_.toString());
		}
		
		ProcessBuilder pb = new ProcessBuilder(strCommand);
		Process process = null;
		
		try {
			process = pb.start();
		} catch (IOException e) {
			printStackTrace(e);
			throw new RuntimeException(e);
		}
		
		if(BlankUtil.isBlank(process)){
			log.error("----Process is null----");
			return false;
		}
		
		// Asynchronous launches return right after start(), without reading either stream or
		// waiting for the program to end.
		if(!isSynchroExecute){
			log.debug("是异步执行，调用后返回！");
			return true;
		}
		
		// This check runs after the process has already started, so returning false here stops it.
		if (isHaveOutput) {
			if(!FileUtil.checkFileDirectoryExists(outPutFilePath)){
				log.error("用来存储可执行文件输出的信息 的文件路径不存在！");
				process.destroy();
				return false;
			}
		}
		
		String msg = null;
		RandomAccessFile raf = null;
		BufferedReader bR = null;
		BufferedReader errInBR = null;
		InputStream in = process.getInputStream();
		InputStream errIn = process.getErrorStream();
		
		try {
			if(isHaveOutput){
				// "rwd" pushes each write to storage. An earlier content of the file is cleared first.
				raf = new RandomAccessFile(new File(outPutFilePath), "rwd");
				raf.setLength(0);
			}
			isHaveOutput = isHaveOutput && raf != null;
			// Must run before reading, because the program blocks once its stdout pipe is full.
			bR = new BufferedReader(new InputStreamReader(in));
			// stderr is collected by its own thread while stdout is drained, so neither pipe fills
			// up and stops the program. stdout lines are written to the file only when recording.
			FutureTask<byte[]> errTask = new FutureTask<byte[]>(errIn::readAllBytes);
			new Thread(errTask).start();
			// The loop ends when the program closes its stdout, normally on exit. Lines are
			// written in the platform's default charset, each followed by "\n".
			while((msg = bR.readLine()) != null){
				if(isHaveOutput){
					log.debug(msg);
					raf.write(msg.getBytes());
					raf.write("\n".getBytes());
				}
			}
			// Any stderr line, even a warning, counts as failure. The exit code is never checked.
			boolean isError = false;
			// get() blocks until the helper thread has read stderr to its end. A read failure on
			// that thread arrives here wrapped in ExecutionException.
			errInBR = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errTask.get())));
			while((msg =  errInBR.readLine()) != null){
				isError = true;
				log.error(msg);
				if(isHaveOutput){
					raf.write(msg.getBytes());
					raf.write("\n".getBytes());
				}
			}
			// The recorded file keeps both stdout and stderr lines even when false is returned.
			if(isError) {
				log.error("执行可执行文件出错！");
				return false;
			}
		} catch (IOException | InterruptedException | ExecutionException e) {
			printStackTrace(e);
			throw new RuntimeException(e);
		} finally {
			String errMsg = "关闭流对象时出现异常！";
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					log.error(errMsg);
				}
			}
			if(raf != null){
				try {
					raf.close();
				} catch (IOException e) {
					log.error(errMsg);
				}
			}
			if(bR != null){
				try {
					bR.close();
				} catch (IOException e) {
					log.error(errMsg);
				}
			}
			if(errInBR != null){
				try {
					errInBR.close();
				} catch (IOException e) {
					log.error(errMsg);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * The message is always logged at error level. The full stack trace goes to standard error
	 * only when debug logging is on.
	 */
	private static void printStackTrace(Exception e){
		log.error(e.getLocalizedMessage());
		if(log.isDebugEnabled()){
			e.printStackTrace();
		}
	}
	
	/**
	 * @param filePath			绝对路径
	 * @param popedomNumber		权限值，一般有 666 777 等
	 */
	public static final void linuxCommand_Chmod(String filePath, String popedomNumber){
		// Both arguments must be non-blank, otherwise an IllegalArgumentException is thrown.
		if(BlankUtil.isBlank(filePath) || BlankUtil.isBlank(popedomNumber)){
			log.error("filePath = " + filePath + "\tpopedomNumber = " + popedomNumber);
			throw new IllegalArgumentException("Parameter \"filePath\" is empty! ");
		}
		// Runs "chmod <mode> <path>" synchronously, for example mode "755". The returned text is
		// chmod's combined output and is only logged.
		String msg = runCommand("chmod", new String[] { popedomNumber, filePath });
		log.debug("chmod result：" + msg);
	}
	
}
