// Stand-in for the platform's service task for thread pools (the platform library is not available).
package com.drarenor.app.container.concurrent;

import com.drarenor.app.container.DWCommand;
import com.drarenor.app.container.DWContainerContext;
import com.drarenor.app.service.DWServiceContext;

import java.util.Map;
import java.util.concurrent.Callable;

/** Runs a command on a pool thread under a copy of the creating thread's context, with the profile given. */
public class DWServiceCallable implements Callable<Object> {

    private final DWCommand command;
    private final Map<String, Object> profile;
    private final DWServiceContext context;

    @SuppressWarnings("unchecked")
    public DWServiceCallable(DWCommand command, Map profile) {
        this.command = command;
        this.profile = profile;
        this.context = DWServiceContext.getContext().copy();
    }

    @Override
    public Object call() throws Exception {
        DWServiceContext.setContext(context);
        try {
            return DWContainerContext.getInstance().invoke(command.getModule(), command.getService(),
                    command.getMethod(), command.getParameters(), profile);
        } finally {
            DWServiceContext.setContext(null);
        }
    }
}
