// The host stand-in: the service platform that loads the modules is not available, so this class
// builds their Spring contexts from the app/ settings folder, serves them over HTTP (DWHostServlet),
// runs the @DWOnLoad methods once and schedules the DWJob services named in the settings.
package com.drarenor.host;

import com.drarenor.app.common.DWPropertiesUtils;
import com.drarenor.app.dao.DWDaoImpl;
import com.drarenor.app.json.gson.DWGsonProvider;
import com.drarenor.app.service.DWOnLoad;
import com.drarenor.app.service.DWService;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.dwsampleapp1.basic.dao.BasicDao;
import com.google.gson.JsonElement;
import org.apache.catalina.Context;
import org.apache.catalina.LifecycleState;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mariadb.jdbc.MariaDbPoolDataSource;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.support.AutowireCandidateQualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.data.transaction.ChainedTransactionManager;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.validation.beanvalidation.MethodValidationPostProcessor;
import org.springframework.web.client.RestTemplate;

import javax.sql.DataSource;
import java.io.File;
import java.io.FileInputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DWHost {

    private static final Log log = LogFactory.getLog(DWHost.class);

    /** Platform beans created by their no-arg constructors, when their classes are present. */
    private static final String[] PLATFORM_BEANS = {
            "com.drarenor.http.client.DWHttpClient", "com.drarenor.iam.IAMCommonService",
            "com.drarenor.iam.UserTokenService", "com.drarenor.iam.DWIAMProperties",
            "com.drarenor.app.eai.DWEAIProperties", "com.drarenor.app.redis.service.DWRedisService",
            "com.drarenor.dap.middleware.lmc.LMCClient",
            "dap.framework.service.component.cache.DapTokenProvider",
            "dap.framework.service.component.redis.DapRedisPropertiesProvider"};

    private static volatile DWHost current;
    private static volatile DWHost starting;

    private final File appDir;
    private final Properties settings;
    private final Map<String, Properties> moduleSettings = new ConcurrentHashMap<>();
    private final Map<String, AnnotationConfigApplicationContext> moduleContexts = new LinkedHashMap<>();
    private final Map<String, List<DWHostMethod>> services = new LinkedHashMap<>();
    private final List<DWHostMethod> methods = new ArrayList<>();
    private AnnotationConfigApplicationContext platform;
    private AnnotationConfigApplicationContext application;
    private Tomcat tomcat;

    private DWHost(File appDir) {
        this.appDir = appDir;
        this.settings = DWPropertiesUtils.load(new File(appDir, "config/application.properties"));
    }

    public static void main(String[] args) throws Exception {
        try {
            start().tomcat.getServer().await();
        } catch (Exception e) {
            log.error("The host did not start", e);
            System.exit(1);
        }
    }

    /** The running host; while it starts, the host being started. */
    public static DWHost get() {
        return current != null ? current : starting;
    }

    /** Starts the host once: HTTP port, contexts, @DWOnLoad methods, scheduled jobs. Throws when the port cannot be opened. */
    public static synchronized DWHost start() throws Exception {
        if (current == null) {
            DWHost host = new DWHost(new File(System.getProperty("dw.app.dir", "app")));
            File logging = new File(host.appDir, "config/logging.properties");
            if (logging.isFile()) {
                try (FileInputStream in = new FileInputStream(logging)) {
                    java.util.logging.LogManager.getLogManager().readConfiguration(in);
                }
            }
            starting = host;
            try {
                host.serve();
                host.buildContexts();
                host.runOnLoad();
                host.schedule();
                current = host;
            } finally {
                starting = null;
            }
            log.info("Host started on port " + host.port() + " with modules " + host.modules());
        }
        return current;
    }

    /** The settings folder: system property dw.app.dir, default ./app. */
    public File appDir() {
        return appDir;
    }

    /** Application setting (app/config/application.properties); a system property of the same name wins. */
    public String setting(String key) {
        return System.getProperty(key, settings.getProperty(key));
    }

    public String setting(String key, String defaultValue) {
        String v = setting(key);
        return v == null ? defaultValue : v;
    }

    /** Module setting (app/module/{module}/config.properties); system property "{module}.{key}" wins. */
    public String moduleSetting(String module, String key) {
        Properties p = moduleSettings.computeIfAbsent(module, m -> DWPropertiesUtils.load(new File(appDir, "module/" + m + "/config.properties")));
        return System.getProperty(module + "." + key, p.getProperty(key));
    }

    public List<String> modules() {
        return Arrays.asList(setting("modules", "").split("\\s*,\\s*"));
    }

    public int port() {
        return Integer.parseInt(setting("server.port", "8085"));
    }

    public ApplicationContext platformContext() {
        return platform;
    }

    public ApplicationContext applicationContext() {
        return application;
    }

    public ApplicationContext moduleContext(String module) {
        return moduleContexts.get(module);
    }

    /** Every registered service method carrying the annotation (on the interface or the implementation). */
    public List<DWHostMethod> annotated(Class<? extends Annotation> type) {
        List<DWHostMethod> found = new ArrayList<>();
        for (DWHostMethod m : methods) {
            if (m.annotation(type) != null) {
                found.add(m);
            }
        }
        return found;
    }

    /** Every registered service method of a module. */
    public List<DWHostMethod> methods(String module) {
        List<DWHostMethod> found = new ArrayList<>();
        for (DWHostMethod m : methods) {
            if (m.getModule().equals(module)) {
                found.add(m);
            }
        }
        return found;
    }

    /** The service method whose parameter names best match the given keys (overloads), or null. */
    public DWHostMethod find(String module, String service, String method, Set<String> keys) {
        List<DWHostMethod> candidates = services.get(module + "/" + service + "/" + method);
        if (candidates == null) {
            return null;
        }
        DWHostMethod best = null;
        int bestScore = Integer.MIN_VALUE;
        for (DWHostMethod m : candidates) {
            int score = 0;
            for (Parameter p : m.getImplMethod().getParameters()) {
                score += keys.contains(p.getName()) ? 10 : -1;
            }
            if (score > bestScore) {
                best = m;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Calls a service method in this thread under a copy of the caller's context holding the profile
     * (the caller's when null) and the method's module; restores the caller's context after.
     */
    public Object invoke(String module, String service, String method, Map<String, Object> params, Map<String, Object> profile) throws Exception {
        Map<String, Object> args = params == null ? new HashMap<>() : params;
        DWHostMethod m = find(module, service, method, args.keySet());
        if (m == null) {
            throw new IllegalArgumentException("No service " + module + "/" + service + "/" + method);
        }
        DWServiceContext caller = DWServiceContext.getContext();
        DWServiceContext context = caller.copy();
        if (profile != null) {
            context.setProfile(new HashMap<>(profile));
        }
        DWServiceContext.setContext(context);
        try {
            return m.invoke(args);
        } finally {
            DWServiceContext.setContext(caller);
        }
    }

    /** The profile of a sign-in token (app/config/users.properties: userId,userName,tenantId,tenantSid,tenantName), or null. */
    public Map<String, Object> profileOfToken(String token) {
        if (token == null) {
            return null;
        }
        String line = DWPropertiesUtils.load(new File(appDir, "config/users.properties")).getProperty(token);
        if (line == null) {
            return null;
        }
        String[] f = line.split("\\s*,\\s*");
        Map<String, Object> profile = new HashMap<>();
        profile.put("userId", f[0]);
        profile.put("userName", f[1]);
        profile.put("tenantId", f[2]);
        profile.put("tenantSid", Long.valueOf(f[3]));
        profile.put("tenantName", f[4]);
        return profile;
    }

    /**
     * Converts the parameter map to the method's arguments by parameter name and type. A Map parameter
     * whose name is not among the keys receives the whole map.
     */
    public static Object[] bind(Method method, Map<String, Object> params) {
        Map<String, Object> values = params == null ? new HashMap<>() : params;
        Parameter[] ps = method.getParameters();
        Object[] args = new Object[ps.length];
        for (int i = 0; i < ps.length; i++) {
            Object v = values.get(ps[i].getName());
            if (v == null && !values.containsKey(ps[i].getName()) && Map.class.isAssignableFrom(ps[i].getType())) {
                v = values;
            }
            args[i] = convert(v, ps[i].getType(), ps[i].getParameterizedType());
        }
        return args;
    }

    /** A plain Java value converted to a parameter type through Gson, or the type's own fromJson(JsonElement). */
    static Object convert(Object value, Class<?> raw, Type type) {
        if (value == null) {
            if (!raw.isPrimitive()) {
                return null;
            }
            return raw == boolean.class ? Boolean.FALSE : DWGsonProvider.getGson().fromJson("0", raw);
        }
        if (Collection.class.isAssignableFrom(raw) && !(value instanceof Collection)) {
            value = new ArrayList<>(List.of(value));
        }
        if (value instanceof Collection && type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class<?> element && element != Object.class) {
            List<Object> items = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                items.add(convert(item, element, element));
            }
            return items;
        }
        if (raw.isInstance(value) && (raw == Object.class || !(value instanceof Number) || raw == value.getClass())) {
            return value;
        }
        JsonElement tree = value instanceof JsonElement ? (JsonElement) value : DWGsonProvider.getGson().toJsonTree(value);
        try {
            Method fromJson = raw.getMethod("fromJson", JsonElement.class);
            if (java.lang.reflect.Modifier.isStatic(fromJson.getModifiers())) {
                return fromJson.invoke(null, tree);
            }
        } catch (NoSuchMethodException e) {
            // no own conversion: Gson below
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), e);
        }
        if (raw == String.class && !tree.isJsonPrimitive()) {
            return tree.toString();
        }
        return DWGsonProvider.getGson().fromJson(tree, type);
    }

    /** Runs one service method in this thread under the current context, its module and method set for the call. */
    Object run(DWHostMethod m, Map<String, Object> params) throws Exception {
        DWServiceContext context = DWServiceContext.getContext();
        String module = context.getModuleName();
        Method method = context.getMethod();
        context.setModuleName(m.getModule());
        context.setMethod(m.getImplMethod());
        try {
            return m.getInterfaceMethod().invoke(m.getBean(), bind(m.getImplMethod(), params));
        } catch (InvocationTargetException e) {
            throw unwrap(e.getCause());
        } finally {
            context.setModuleName(module);
            context.setMethod(method);
        }
    }

    static Exception unwrap(Throwable t) {
        while ((t instanceof InvocationTargetException || t instanceof UndeclaredThrowableException) && t.getCause() != null) {
            t = t.getCause();
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return (Exception) t;
    }

    private static DataSource dataSource(String url, String user, String password) throws Exception {
        String sep = url.contains("?") ? "&" : "?";
        return new MariaDbPoolDataSource(url + sep + "user=" + user + "&password=" + password + "&maxPoolSize=8");
    }

    /** Transactions and method validation in every module context. */
    @Configuration
    @EnableTransactionManagement(proxyTargetClass = true)
    static class ModuleConfig {
        @Bean
        static MethodValidationPostProcessor methodValidationPostProcessor() {
            MethodValidationPostProcessor processor = new MethodValidationPostProcessor();
            processor.setProxyTargetClass(true);
            return processor;
        }
    }

    private void buildContexts() throws Exception {
        platform = new AnnotationConfigApplicationContext();
        DataSource dw = dataSource(setting("dw.jdbc.url"), setting("dw.jdbc.username"), setting("dw.jdbc.password"));
        platform.registerBean("dw-dataSource", DataSource.class, () -> dw);
        platform.registerBean("dw-dao", DWDaoImpl.class, () -> new DWDaoImpl(dw));
        platform.registerAlias("dw-dao", "Dao");
        DataSourceTransactionManager dwTm = new DataSourceTransactionManager(dw);
        dwTm.setEnforceReadOnly(true); // a read-only transaction refuses writes
        platform.registerBean("dw-transactionManager", DataSourceTransactionManager.class, () -> dwTm);
        platform.registerBean("restTemplate", RestTemplate.class, () -> new RestTemplate());
        for (String name : PLATFORM_BEANS) {
            try {
                platform.registerBean(Class.forName(name));
            } catch (ClassNotFoundException e) {
                log.warn("Platform bean class missing: " + name);
            }
        }
        platform.refresh();

        application = new AnnotationConfigApplicationContext();
        application.setParent(platform);
        application.registerAlias("dw-dao", "application-dao");
        application.refresh();

        for (String module : modules()) {
            AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext();
            ctx.setParent(application);
            ctx.register(ModuleConfig.class);
            String url = moduleSetting(module, "jdbc.url");
            if (url != null) {
                registerModuleDataSource(ctx, module, url, dwTm);
            }
            List<String> beanNames = new ArrayList<>();
            ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
            scanner.addIncludeFilter(new AssignableTypeFilter(DWService.class));
            for (String pkg : setting("module." + module + ".packages", "").split("\\s*,\\s*")) {
                for (var candidate : scanner.findCandidateComponents(pkg)) {
                    Class<?> type = Class.forName(candidate.getBeanClassName());
                    ctx.registerBean(type.getSimpleName(), type);
                    beanNames.add(type.getSimpleName());
                }
            }
            ctx.refresh();
            moduleContexts.put(module, ctx);
            for (String beanName : beanNames) {
                register(module, ctx.getBean(beanName), ctx.getBeanDefinition(beanName).getBeanClassName());
            }
        }
    }

    /** A module with its own jdbc.url gets {module}-dao (also module-dao), its transaction manager (primary) and a chained one with dw. */
    private void registerModuleDataSource(AnnotationConfigApplicationContext ctx, String module, String url, DataSourceTransactionManager dwTm) throws Exception {
        String prefix = module.toLowerCase();
        DataSource ds = dataSource(url, moduleSetting(module, "jdbc.username"), moduleSetting(module, "jdbc.password"));
        ctx.registerBean(prefix + "-dataSource", DataSource.class, () -> ds);
        ctx.registerBean(prefix + "-dao", DWDaoImpl.class, () -> new DWDaoImpl(ds));
        ctx.registerAlias(prefix + "-dao", "module-dao");
        ctx.registerBean(prefix + "Dao", BasicDao.class, () -> new BasicDao(new QueryRunner(new TransactionAwareDataSourceProxy(ds))),
                bd -> ((org.springframework.beans.factory.support.AbstractBeanDefinition) bd)
                        .addQualifier(new AutowireCandidateQualifier(Qualifier.class, prefix + "-dao")));
        DataSourceTransactionManager tm = new DataSourceTransactionManager(ds);
        ctx.registerBean(prefix + "-transactionManager", DataSourceTransactionManager.class, () -> tm, bd -> bd.setPrimary(true));
        ctx.registerBean("chained-transactionManager", ChainedTransactionManager.class, () -> new ChainedTransactionManager(dwTm, tm));
    }

    private void register(String module, Object bean, String className) throws Exception {
        Class<?> type = Class.forName(className);
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (DWService.class.isAssignableFrom(i) && i != DWService.class) {
                    interfaces.add(i);
                }
            }
        }
        for (Class<?> i : interfaces) {
            for (Method im : i.getMethods()) {
                if (im.getDeclaringClass() == DWService.class || im.getDeclaringClass() == Object.class) {
                    continue;
                }
                DWHostMethod m = new DWHostMethod(module, i, im, type.getMethod(im.getName(), im.getParameterTypes()), bean);
                services.computeIfAbsent(module + "/" + i.getSimpleName() + "/" + im.getName(), k -> new ArrayList<>()).add(m);
                methods.add(m);
            }
        }
    }

    private void serve() throws Exception {
        tomcat = new Tomcat();
        tomcat.setBaseDir(new File(System.getProperty("java.io.tmpdir"), "dwhost-" + port()).getAbsolutePath());
        Connector connector = new Connector();
        connector.setPort(port());
        connector.setAllowTrace(true);
        connector.setMaxPostSize(50 * 1024 * 1024);
        tomcat.setConnector(connector);
        Context context = tomcat.addContext("", null);
        context.setAllowCasualMultipartParsing(true);
        Tomcat.addServlet(context, "host", new DWHostServlet(this));
        context.addServletMappingDecoded("/*", "host");
        tomcat.start();
        if (connector.getState() != LifecycleState.STARTED) {
            throw new IllegalStateException("Port " + port() + " cannot be opened (is another host running?)");
        }
    }

    private void runOnLoad() {
        Set<Method> done = new HashSet<>();
        for (DWHostMethod m : annotated(DWOnLoad.class)) {
            if (done.add(m.getImplMethod())) {
                try {
                    invoke(m.getModule(), m.getServiceInterface().getSimpleName(), m.getImplMethod().getName(), new HashMap<>(), null);
                } catch (Exception e) {
                    log.error("@DWOnLoad " + m.getImplMethod() + " failed", e);
                }
            }
        }
    }

    /** Settings schedule.N = module/IService/intervalSeconds: executeJob runs 5 s after start, then every interval. */
    private void schedule() {
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2, r -> {
            Thread t = new Thread(r, "dw-scheduler");
            t.setDaemon(true);
            return t;
        });
        for (String key : settings.stringPropertyNames()) {
            if (!key.startsWith("schedule.")) {
                continue;
            }
            String[] s = setting(key).split("/");
            String job = s[0] + "/" + s[1];
            scheduler.scheduleAtFixedRate(() -> {
                try {
                    Object result = invoke(s[0], s[1], "executeJob", new HashMap<>(), null);
                    log.info("Scheduled job " + job + " ran: " + DWGsonProvider.getGson().toJson(result));
                } catch (Exception e) {
                    log.error("Scheduled job " + job + " failed", e);
                }
            }, 5, Long.parseLong(s[2]), TimeUnit.SECONDS);
        }
    }
}
