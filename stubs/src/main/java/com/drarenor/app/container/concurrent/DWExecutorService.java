// Stand-in for the platform's service thread pool (the platform library is not available).
package com.drarenor.app.container.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** A fixed pool running service commands with the submitter's context and the given profile. */
public class DWExecutorService {

    private final ExecutorService executor;

    public DWExecutorService(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }

    public Future<Object> sumbit(DWSubmitInfo info) {
        return executor.submit(new DWServiceCallable(info.getCommand(), info.getProfile()));
    }

    public List<Future<Object>> submit(List<DWSubmitInfo> infos) {
        List<Future<Object>> futures = new ArrayList<>();
        for (DWSubmitInfo info : infos) {
            futures.add(sumbit(info));
        }
        return futures;
    }

    public void shutdown() {
        executor.shutdown();
    }

    public void shutdownNow() {
        executor.shutdownNow();
    }
}
