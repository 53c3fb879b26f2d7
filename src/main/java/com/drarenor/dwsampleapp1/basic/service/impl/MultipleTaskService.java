/*
 * Calls the same echo method of the Basic module three times with different message and seconds
 * parameters, and times the whole batch with a Spring StopWatch. Four entry points do this in
 * different ways: one call after another through the container's invoke, at the same time through
 * a plain fixed thread pool, and at the same time through DWExecutorService, either one submission
 * at a time or as a list. Each method builds its own executor, stopwatch and result map, so
 * separate requests share only the constant fields. Every result map holds the three returned
 * strings plus an "Executing time" entry split into hours, minutes, seconds and milliseconds.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.container.DWCommand;
import com.drarenor.app.container.DWContainerContext;
import com.drarenor.app.container.DWDefaultParameters;
import com.drarenor.app.container.concurrent.DWExecutorService;
import com.drarenor.app.container.concurrent.DWServiceCallable;
import com.drarenor.app.container.concurrent.DWSubmitInfo;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.dwsampleapp1.basic.service.IMultipleTaskService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.springframework.util.StopWatch;

public class MultipleTaskService implements IMultipleTaskService {
	/**
	 * Each message/seconds pair fills the "message" and "seconds" parameters of one of the three
	 * calls, and every method uses the same three pairs.
	 */
	public final String FIRST_CALL_MESSAGE = "First call success";
	public final int FIRST_CALL_SECONDS = 5;
	
	public final String SECOND_CALL_MESSAGE = "Second call success";
	public final int SECOND_CALL_SECONDS = 10;
	
	public final String THIRD_CALL_MESSAGE = "Thrid call success";
	public final int THIRD_CALL_SECONDS = 15;
	
	/**
	 * Module, service and method that every call addresses; only the parameters differ between the
	 * three calls.
	 */
	public final String CALLED_MODULE_NAME = "Basic";
	public final String CALLED_SERVICE_NAME = "IEchoService";
	public final String CALLED_METHOD_NAME = "execute";

	/**
	 * Runs the three invocations in series on the calling thread, so each starts only after the
	 * previous one has returned, and the measured time covers all three in turn. Any exception
	 * from invoke propagates straight out and no partial result map is returned.
	 */
	public Map<String, Object> executeSyncTasks(Map params) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		StopWatch watcher = new StopWatch("Sync Tasks watcher");
		watcher.start("task execute");
		
		DWDefaultParameters firstCallParameters = new DWDefaultParameters();
		firstCallParameters.put("message", FIRST_CALL_MESSAGE);
		firstCallParameters.put("seconds", FIRST_CALL_SECONDS);
		// The profile is read from the current service context for each call. The return value is
		// cast to String, so a non-string result raises ClassCastException.
		String firstCallResult = (String) DWContainerContext.getInstance().invoke(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, 
																			      firstCallParameters, DWServiceContext.getContext().getProfile());
		result.put("firstCallResult", firstCallResult);
		
		DWDefaultParameters secondCallParameters = new DWDefaultParameters();
		secondCallParameters.put("message", SECOND_CALL_MESSAGE);
		secondCallParameters.put("seconds", SECOND_CALL_SECONDS);
		String secondCallResult = (String) DWContainerContext.getInstance().invoke(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, 
																				   secondCallParameters, DWServiceContext.getContext().getProfile());
		result.put("secondCallResult", secondCallResult);
		
		DWDefaultParameters thirdCallParameters = new DWDefaultParameters();
		thirdCallParameters.put("message", THIRD_CALL_MESSAGE);
		thirdCallParameters.put("seconds", THIRD_CALL_SECONDS);
		String thirdCallResult = (String) DWContainerContext.getInstance().invoke(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, 
																				  thirdCallParameters, DWServiceContext.getContext().getProfile());
		result.put("thirdCallResult", thirdCallResult);
		
		watcher.stop();
		// Elapsed milliseconds of the single task started above; the lines below split it into
		// clock fields, e.g. 15234 ms gives second 15, minute 0, hour 0 and millis 234.
		long diffs = watcher.getLastTaskTimeMillis();		
	    // 获取传入的毫秒数中秒部分值
		long second = (diffs / 1000) % 60;
	    // 获取传入的毫秒数中分钟部分值
		long minute = (diffs / (60 * 1000)) % 60;
	    // 获取传入的毫秒数中小时部分值
		long hour = (diffs / (60 * 60 * 1000)) % 24;
	    // 获取传入的毫秒数中毫秒部分值
		long millSeconds = diffs % 1000;
		// With 15234 ms this yields "00:00:15.234" and the stored message
		// "00:00:15.234(ms=15234)"; the hour field wraps at 24 because of the modulo.
		String time = String.format("%02d:%02d:%02d.%d", hour,minute,second,millSeconds);
		String executedMessage = time + "(ms=" + diffs + ")";
		result.put("Executing time", executedMessage);
		return result;
	}

	/**
	 * Submits the three calls to a pool of three threads so they run at the same time, then waits
	 * for all of them. The elapsed time is bounded by the slowest call rather than by the sum of
	 * all three.
	 */
	public Map<String, Object> executeAsyncTasksByExecutorService(Map params) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		StopWatch watcher = new StopWatch("Sync Tasks watcher");
		watcher.start("task execute");
		// Three threads, one per call, so no callable waits in the queue behind another.
		ExecutorService executor = Executors.newFixedThreadPool(3);
		// The profile is read once here on the calling thread and handed to each callable together
		// with its command.
		Map profile  = DWServiceContext.getContext().getProfile() ;
		
		Map<String, Object> firstCallParameters = new HashMap<String, Object>();
		firstCallParameters.put("message", FIRST_CALL_MESSAGE);
		firstCallParameters.put("seconds", FIRST_CALL_SECONDS);
		DWCommand firstCallCommand = new DWCommand(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, firstCallParameters);
		DWServiceCallable firstCallable = new DWServiceCallable(firstCallCommand, profile);
		Future<Object> firstCallFuture = executor.submit(firstCallable);

		Map<String, Object> secondCallParameters = new HashMap<String, Object>();
		secondCallParameters.put("message", SECOND_CALL_MESSAGE);
		secondCallParameters.put("seconds", SECOND_CALL_SECONDS);
		DWCommand secondCallCommand = new DWCommand(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, secondCallParameters);
		DWServiceCallable secondCallable = new DWServiceCallable(secondCallCommand, profile);
		Future<Object> secondCallFuture = executor.submit(secondCallable);

		Map<String, Object> thirdCallParameters = new HashMap<String, Object>();
		thirdCallParameters.put("message", THIRD_CALL_MESSAGE);
		thirdCallParameters.put("seconds", THIRD_CALL_SECONDS);
		DWCommand thirdCallCommand = new DWCommand(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, thirdCallParameters);
		DWServiceCallable thirdCallable = new DWServiceCallable(thirdCallCommand, profile);
		Future<Object> thirdCallFuture = executor.submit(thirdCallable);
				
		try {
			// get blocks in the order first, second, third; since all three are already running,
			// waiting on the first does not hold back the others.
			String firstCallResult = (String)firstCallFuture.get();
			String secondCallResult = (String)secondCallFuture.get();
			String thirdCallResult = (String)thirdCallFuture.get();
			result.put("firstCallResult", firstCallResult);
			result.put("secondCallResult", secondCallResult);
			result.put("thirdCallResult", thirdCallResult);
		} catch (Exception e) {
			// On any failure, including an execution or interruption error from get, shutdownNow
			// interrupts calls that are still running so the pool threads do not linger, then the
			// exception is rethrown unchanged.
			executor.shutdownNow();
			throw e;
		}
		// Threads of a fixed pool are not daemon threads, so without shutdown each request would
		// leave three idle threads behind.
		executor.shutdown();
		watcher.stop();
		long diffs = watcher.getLastTaskTimeMillis();		
	    // 获取传入的毫秒数中秒部分值
		long second = (diffs / 1000) % 60;
	    // 获取传入的毫秒数中分钟部分值
		long minute = (diffs / (60 * 1000)) % 60;
	    // 获取传入的毫秒数中小时部分值
		long hour = (diffs / (60 * 60 * 1000)) % 24;
	    // 获取传入的毫秒数中毫秒部分值
		long millSeconds = diffs % 1000;
		String time = String.format("%02d:%02d:%02d.%d", hour,minute,second,millSeconds);
		String executedMessage = time + "(ms=" + diffs + ")";
		result.put("Executing time", executedMessage);
		return result;
	}
	
	/**
	 * Same flow as the plain-pool version, but each command and profile is wrapped in a
	 * DWSubmitInfo and handed to DWExecutorService, whose sumbit method returns the Future.
	 */
	public Map<String, Object> executeAsyncTasksByDWExecutorService(Map params) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		StopWatch watcher = new StopWatch("Sync Tasks watcher");
		watcher.start("task execute");
		DWExecutorService executor = new DWExecutorService(3);
		Map profile  = DWServiceContext.getContext().getProfile() ;
		
		Map<String, Object> firstCallParameters = new HashMap<String, Object>();
		firstCallParameters.put("message", FIRST_CALL_MESSAGE);
		firstCallParameters.put("seconds", FIRST_CALL_SECONDS);	
		DWCommand firstCallCommand = new DWCommand(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, firstCallParameters);
		DWSubmitInfo firstSubmitInfo = new DWSubmitInfo(firstCallCommand, profile);
		Future<Object> firstCallFuture = executor.sumbit(firstSubmitInfo);

		Map<String, Object> secondCallParameters = new HashMap<String, Object>();
		secondCallParameters.put("message", SECOND_CALL_MESSAGE);
		secondCallParameters.put("seconds", SECOND_CALL_SECONDS);		
		DWCommand secondCallCommand = new DWCommand(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, secondCallParameters);
		DWSubmitInfo secondSubmitInfo = new DWSubmitInfo(secondCallCommand, profile);
		Future<Object> secondCallFuture = executor.sumbit(secondSubmitInfo);

		Map<String, Object> thirdCallParameters = new HashMap<String, Object>();
		thirdCallParameters.put("message", THIRD_CALL_MESSAGE);
		thirdCallParameters.put("seconds", THIRD_CALL_SECONDS);
		DWCommand thirdCallCommand = new DWCommand(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, thirdCallParameters);
		DWSubmitInfo thirdSubmitInfo = new DWSubmitInfo(thirdCallCommand, profile);
		Future<Object> thirdCallFuture = executor.sumbit(thirdSubmitInfo);
				
		try {
			String firstCallResult = (String)firstCallFuture.get();
			String secondCallResult = (String)secondCallFuture.get();
			String thirdCallResult = (String)thirdCallFuture.get();
			result.put("firstCallResult", firstCallResult);
			result.put("secondCallResult", secondCallResult);
			result.put("thirdCallResult", thirdCallResult);
		} catch (Exception e) {
			// Stops any outstanding calls before the exception leaves the method, as in the
			// plain-pool version.
			executor.shutdownNow();
			throw e;
		}
		executor.shutdown();
		watcher.stop();
		long diffs = watcher.getLastTaskTimeMillis();		
	    // 获取传入的毫秒数中秒部分值
		long second = (diffs / 1000) % 60;
	    // 获取传入的毫秒数中分钟部分值
		long minute = (diffs / (60 * 1000)) % 60;
	    // 获取传入的毫秒数中小时部分值
		long hour = (diffs / (60 * 60 * 1000)) % 24;
	    // 获取传入的毫秒数中毫秒部分值
		long millSeconds = diffs % 1000;
		String time = String.format("%02d:%02d:%02d.%d", hour,minute,second,millSeconds);
		String executedMessage = time + "(ms=" + diffs + ")";
		result.put("Executing time", executedMessage);
		return result;
	}
	
	/**
	 * Builds all three submissions first, passes them to DWExecutorService in one list, then
	 * collects the futures it returns.
	 */
	public Map<String, Object> executeAsyncTasksByDWExecutorServiceByList(Map params) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		StopWatch watcher = new StopWatch("Sync Tasks watcher");
		watcher.start("task execute");
		DWExecutorService executor = new DWExecutorService(3);
		Map profile  = DWServiceContext.getContext().getProfile() ;

		Map<String, Object> firstCallParameters = new HashMap<String, Object>();
		firstCallParameters.put("message", FIRST_CALL_MESSAGE);
		firstCallParameters.put("seconds", FIRST_CALL_SECONDS);	
		DWCommand firstCallCommand = new DWCommand(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, firstCallParameters);
		DWSubmitInfo firstSubmitInfo = new DWSubmitInfo(firstCallCommand, profile);

		Map<String, Object> secondCallParameters = new HashMap<String, Object>();
		secondCallParameters.put("message", SECOND_CALL_MESSAGE);
		secondCallParameters.put("seconds", SECOND_CALL_SECONDS);		
		DWCommand secondCallCommand = new DWCommand(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, secondCallParameters);
		DWSubmitInfo secondSubmitInfo = new DWSubmitInfo(secondCallCommand, profile);

		Map<String, Object> thirdCallParameters = new HashMap<String, Object>();
		thirdCallParameters.put("message", THIRD_CALL_MESSAGE);
		thirdCallParameters.put("seconds", THIRD_CALL_SECONDS);
		DWCommand thirdCallCommand = new DWCommand(CALLED_MODULE_NAME, CALLED_SERVICE_NAME, CALLED_METHOD_NAME, thirdCallParameters);
		DWSubmitInfo thirdSubmitInfo = new DWSubmitInfo(thirdCallCommand, profile);
		
		List<DWSubmitInfo> submitInfos = new ArrayList<DWSubmitInfo>();
		submitInfos.add(firstSubmitInfo);
		submitInfos.add(secondSubmitInfo);
		submitInfos.add(thirdSubmitInfo);
		// Nothing is submitted before this point, so the three calls are handed over together.
		List<Future<Object>> callFutures = executor.submit(submitInfos);

		try {
			// Results are keyed by their position in the returned future list, starting at 1: the
			// first future gives "Th1 CallResult" and the third gives "Th3 CallResult".
			int i = 1;
			for (Future<Object> callFuture : callFutures) {
				String callResult = (String)callFuture.get();
				result.put("Th" + i + " CallResult", callResult);;
				i++;
			}
		} catch (Exception e) {
			// Interrupts the remaining calls and rethrows, so a failed batch returns no partial
			// result.
			executor.shutdownNow();
			throw e;
		}
		executor.shutdown();
		watcher.stop();
		long diffs = watcher.getLastTaskTimeMillis();		
	    // 获取传入的毫秒数中秒部分值
		long second = (diffs / 1000) % 60;
	    // 获取传入的毫秒数中分钟部分值
		long minute = (diffs / (60 * 1000)) % 60;
	    // 获取传入的毫秒数中小时部分值
		long hour = (diffs / (60 * 60 * 1000)) % 24;
	    // 获取传入的毫秒数中毫秒部分值
		long millSeconds = diffs % 1000;
		String time = String.format("%02d:%02d:%02d.%d", hour,minute,second,millSeconds);
		String executedMessage = time + "(ms=" + diffs + ")";
		result.put("Executing time", executedMessage);
		return result;
	}

	
}
