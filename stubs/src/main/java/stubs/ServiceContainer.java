/*
 * Stand-in for the CloudSOP ROA service container: loads a service's Spring XML
 * (classpath META-INF/spring/*.xml), serves every @Path bean under /rest over HTTP (query, path and JSON body
 * parameters, HttpContext, JSON replies, ServiceException to its HTTP status) and registers the service's path
 * prefixes with the platform stand-in.
 */
package stubs;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.DefaultValue;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * One running service: its Spring context and its HTTP server.
 */
public final class ServiceContainer {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceContainer.class);

    static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final ClassPathXmlApplicationContext context;

    private final Server server;

    private final List<Route> routes = new CopyOnWriteArrayList<>();

    private ServiceContainer(String service, int port) throws Exception {
        server = serve(port, new RestServlet(), "/rest/*");
        System.setProperty("misara.service", service);
        System.setProperty("misara.port", String.valueOf(getPort()));
        context = new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml");
        Set<String> prefixes = new LinkedHashSet<>();
        for (Object bean : context.getBeansWithAnnotation(Path.class).values()) {
            Class<?> type = AopUtils.getTargetClass(bean);
            String base = normalize(type.getAnnotation(Path.class).value());
            prefixes.add(base.contains("{") ? base.substring(0, base.indexOf('{')) : base);
            for (Method method : type.getMethods()) {
                String verb = verb(method);
                if (verb != null) {
                    Path sub = method.getAnnotation(Path.class);
                    routes.add(new Route(verb, base + (sub == null ? "" : normalize(sub.value())), bean, method));
                }
            }
        }
        register(service, getPort(), prefixes);
        LOGGER.warn("service {} serves {} operations on port {}", service, routes.size(), getPort());
    }

    /** Starts an HTTP server on loopback that serves one servlet (port 0: any free port). */
    static Server serve(int port, HttpServlet servlet, String pathSpec) throws Exception {
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet(new ServletHolder(servlet), pathSpec);
        server.setHandler(handler);
        server.start();
        return server;
    }

    /**
     * Starts a service in this process.
     *
     * @param service service name
     * @param port HTTP port (0: any free port)
     * @return the running service
     * @throws Exception when it can not start
     */
    public static ServiceContainer start(String service, int port) throws Exception {
        return new ServiceContainer(service, port);
    }

    /**
     * Starts one service: args are the service name and its HTTP port.
     *
     * @param args service name, port
     * @throws Exception when it can not start
     */
    public static void main(String[] args) throws Exception {
        ServiceContainer container = start(args[0], Integer.parseInt(args[1]));
        Runtime.getRuntime().addShutdownHook(new Thread(container::stop));
        container.server.join();
    }

    public ClassPathXmlApplicationContext getContext() {
        return context;
    }

    public int getPort() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /**
     * Stops the HTTP server and closes the Spring context.
     */
    public void stop() {
        try {
            server.stop();
        } catch (Exception e) {
            LOGGER.warn("stop failed", e);
        }
        context.close();
    }

    private static String normalize(String path) {
        String result = path.startsWith("/") ? path : "/" + path;
        return result.endsWith("/") ? result.substring(0, result.length() - 1) : result;
    }

    private static String verb(Method method) {
        if (method.isAnnotationPresent(GET.class)) {
            return "GET";
        }
        if (method.isAnnotationPresent(POST.class)) {
            return "POST";
        }
        if (method.isAnnotationPresent(PUT.class)) {
            return "PUT";
        }
        return method.isAnnotationPresent(DEL.class) ? "DELETE" : null;
    }

    private static void register(String service, int port, Set<String> prefixes) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("service", service);
        body.put("url", "http://127.0.0.1:" + port);
        body.put("prefixes", prefixes);
        try {
            RestfulParametes params = new RestfulParametes();
            params.setRawData(MAPPER.writeValueAsString(body));
            RestfulResponse response = com.huawei.bsp.roa.util.restclient.RestfulFactory.getRestInstance()
                .post("/stubs/register", params);
            LOGGER.warn("registered {} with the platform: HTTP {}", prefixes, response.getStatus());
        } catch (ServiceException | IOException e) {
            LOGGER.warn("platform stand-in not reachable at {}: {}", Settings.gateway(), e.getMessage());
        }
    }

    private static Object convert(String value, Class<?> type) {
        if (value == null) {
            return type.isPrimitive() ? (type == boolean.class ? Boolean.FALSE : convert("0", type)) : null;
        }
        if (type == String.class) {
            return value;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value.trim());
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(value.trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value.trim());
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(value.trim());
        }
        return MAPPER.convertValue(value, type);
    }

    private static final class Route {
        private final String verb;

        private final Pattern pattern;

        private final List<String> names = new ArrayList<>();

        private final Object bean;

        private final Method method;

        Route(String verb, String template, Object bean, Method method) {
            this.verb = verb;
            this.bean = bean;
            this.method = method;
            Matcher matcher = Pattern.compile("\\{([^}/]+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (matcher.find()) {
                regex.append(Pattern.quote(template.substring(last, matcher.start()))).append("([^/]+)");
                names.add(matcher.group(1).split(":")[0].trim());
                last = matcher.end();
            }
            regex.append(Pattern.quote(template.substring(last))).append("/?");
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    private final class RestServlet extends HttpServlet {
        private static final long serialVersionUID = 1L;

        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String path = req.getPathInfo() == null ? "/" : req.getPathInfo();
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(path);
                if (route.verb.equals(req.getMethod()) && matcher.matches()) {
                    invoke(route, matcher, req, resp);
                    return;
                }
            }
            reply(resp, HttpServletResponse.SC_NOT_FOUND, "{\"message\":\"no operation for " + path + "\"}");
        }

        private void invoke(Route route, Matcher matcher, HttpServletRequest req, HttpServletResponse resp)
            throws IOException {
            Parameter[] parameters = route.method.getParameters();
            Object[] args = new Object[parameters.length];
            String body = new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            try {
                for (int i = 0; i < parameters.length; i++) {
                    args[i] = argument(parameters[i], route, matcher, req, resp, body);
                }
                Object result = route.method.invoke(route.bean, args);
                if (resp.isCommitted()) {
                    return;
                }
                String text = result == null ? "" : result instanceof String ? (String) result
                    : MAPPER.writeValueAsString(result);
                reply(resp, HttpServletResponse.SC_OK, text);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                int status = cause instanceof ServiceException ? ((ServiceException) cause).getHttpCode() : 500;
                LOGGER.warn("{} {} failed: {}", req.getMethod(), req.getPathInfo(), cause.toString());
                Map<String, String> error = new LinkedHashMap<>();
                error.put("exceptionId", cause instanceof ServiceException ? ((ServiceException) cause).getId() : "");
                error.put("message", cause.getMessage());
                reply(resp, status < 100 ? 500 : status, MAPPER.writeValueAsString(error));
            } catch (IllegalAccessException | IllegalArgumentException | IOException e) {
                LOGGER.warn("{} {}: bad request: {}", req.getMethod(), req.getPathInfo(), e.toString());
                reply(resp, HttpServletResponse.SC_BAD_REQUEST, "{\"message\":\"bad request\"}");
            }
        }

        private Object argument(Parameter parameter, Route route, Matcher matcher, HttpServletRequest req,
            HttpServletResponse resp, String body) throws IOException {
            if (parameter.getType() == HttpContext.class) {
                return new HttpContext(req, resp);
            }
            QueryParam query = parameter.getAnnotation(QueryParam.class);
            if (query != null) {
                String value = req.getParameter(query.value());
                DefaultValue def = parameter.getAnnotation(DefaultValue.class);
                return convert(value == null && def != null ? def.value() : value, parameter.getType());
            }
            PathParam pathParam = parameter.getAnnotation(PathParam.class);
            if (pathParam != null) {
                int index = route.names.indexOf(pathParam.value());
                String value = index < 0 ? null : java.net.URLDecoder.decode(matcher.group(index + 1),
                    StandardCharsets.UTF_8);
                return convert(value, parameter.getType());
            }
            if (parameter.getType() == String.class) {
                return body;
            }
            return body.isEmpty() ? null
                : MAPPER.readValue(body, MAPPER.getTypeFactory().constructType(parameter.getParameterizedType()));
        }

        private void reply(HttpServletResponse resp, int status, String text) throws IOException {
            resp.setStatus(status);
            if (resp.getContentType() == null) {
                resp.setContentType("application/json;charset=UTF-8");
            }
            resp.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
