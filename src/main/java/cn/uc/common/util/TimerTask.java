/*
 * Wraps a reflective method call as a TimerTask, and each instance owns its own Timer. The
 * constructor finds the method by name and argument types. One of the schedule methods or
 * initDaily then registers this task on that Timer. A java.util.TimerTask can be scheduled only
 * once, so each instance takes just one of those calls. The one-shot schedule sets runOnce, so the
 * timer is cancelled after the single call.
 */
package cn.uc.common.util;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

/** java Timer 的 任务基类
 * 指定时间执行任务、按固定间隔重复执行任务、每天定时执行任务、主动取消任务
 * 时间格式请参考 {@link SimpleDateFormat}
 */

public class TimerTask extends java.util.TimerTask {
	
	
	/**
	 * 按方法名和参数查找需要执行的方法，
	 * 参数类型取自 methodArgs 中各元素的实际类型
	 * @param object
	 * 需要执行的方法所在对象
	 */
	public TimerTask(Object object , String methodName , Object[] methodArgs){
		try {
			if(methodArgs != null) {
		        Class[] clazz = new Class[methodArgs.length];
				for(int i = 0; i < methodArgs.length ; i++){
					// The lookup uses the arguments' runtime classes and only public methods. An
					// Integer argument therefore matches a method taking Integer, not int. If the
					// lookup fails, method stays null and every run only prints the resulting
					// error.
					clazz[i] = methodArgs[i].getClass();
				}
				this.method = object.getClass().getMethod(methodName,clazz);
			} else {
				this.method = object.getClass().getMethod(methodName); 
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.object = object;
		this.timer = new Timer();
		this.methodArgs = methodArgs;
	}
	
	@Override
	public void run() {
		invokeMethod() ;
	}
	
	//执行
	private void invokeMethod() {
		
		try {
			// Exceptions from the target are printed and swallowed, so a repeating schedule keeps
			// running.
			method.invoke(object, methodArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//只执行一次的任务，结束后停掉任务
		if (runOnce) {
			// cancel() stops this task's Timer thread, so it does not linger after a one-shot run.
			timer.cancel();
		}
	}
	
	//在指定时间开始任务，并按设定的间隔时间重复执行任务
	/**
	 * 在指定时间开始任务，并按设定的间隔时间重复执行任务
	 * @param firstTime
	 * 开始执行任务的时间。 设置开始时间的方法参考{@link TimerTask#initDaily}的时间设置方法
	 * @param period
	 * 重复间隔时间（单位：毫秒） 1秒=1000毫秒（1天时间：ONE_DAY = 86400000L;）
	 */
	public void schedule(Date firstTime, Long period) {
		// Timer.schedule with a period is fixed-delay. A late run pushes back the runs that follow
		// it.
		this.timer.schedule(this, firstTime, period);
	}
	
	//在指定时间执行任务
	/**
	 * 在指定时间执行任务
	 * @param firstTime
	 * 设置任务执行的时间。 设置时间的方法参考{@link TimerTask#initDaily}的时间设置方法
	 */
	public void schedule(Date firstTime) {
		this.runOnce = true;
		this.timer.schedule(this, firstTime);
	}
	
	public static final String START_OF_DAY	= "00:00:00";
	public static final String END_OF_DAY	= "23:59:59";
	
	//每天 23:59:59 执行任务
	/**
	 * 从当天 23:59:59 开始，每天执行任务
	 */
	public void initDaily() {
	SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
	
	Date endDate = new Date();
	String nowStr = date.format(endDate);
	try {
		endDate = time.parse(nowStr + " " + END_OF_DAY);
	} catch (ParseException e) {
		// If parsing fails, endDate keeps the current time, so the first daily run happens at
		// once.
		e.printStackTrace();
	}
		this.timer.schedule(this, endDate, ONE_DAY);
	}
	
	//停止全部任务
	/**
	 * 停止全部任务
	 */
	public void stop() {
		// A cancelled Timer can't take new tasks, so this instance can't be scheduled again.
		timer.cancel();
	}
	
	/**
	 * 24×60×60×1000 = 86,400,000 ms.
	 */
	public static final Long ONE_DAY = 24*60*60*1000L;
	public static final Long MINUTE = 60*1000L;
	public static final Long HOUR = 60*60*1000L;
	
	private final Timer timer ;							//timer
	private Method method;								//方法
	private final Object object;						 	//方法所在对象
	private final Object[] methodArgs;						//方法参数
	/**
	 * Set only by the one-shot schedule(Date).
	 */
	private boolean runOnce;								//是否只执行一次
	public Timer getTimer() {
		return timer;
	}
	
}
