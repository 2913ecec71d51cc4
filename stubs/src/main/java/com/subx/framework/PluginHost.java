// Stand-in for the host application: finds, starts and stops the plug-ins.
package com.subx.framework;

import com.subx.general.core.api.adaptable.AdapterManager;
import com.subx.general.core.api.adaptable.IAdapter;
import com.subx.general.core.api.xml.XMLElements;
import com.subx.general.ui.api.actions.AbstractContextInspectorAction;
import com.subx.general.ui.api.actions.XAction;
import org.w3c.dom.Element;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads every plugin.xml on the class path: starts its plug-in, registers its adapters and
 * creates its actions.
 */
public class PluginHost {

    private final ClassLoader loader = Thread.currentThread().getContextClassLoader();
    private final List<IPlugin> plugins = new ArrayList<>();
    private final List<IAdapter> adapters = new ArrayList<>();
    private final Map<String, XAction> actions = new HashMap<>();

    /** @return a host with the plug-ins on the class path started */
    public static PluginHost start() throws Exception {
        PluginHost host = new PluginHost();
        for (URL descriptor : Collections.list(host.loader.getResources("plugin.xml"))) {
            try (InputStream in = descriptor.openStream()) {
                host.load(XMLElements.parse(in));
            }
        }
        return host;
    }

    private void load(Element descriptor) throws Exception {
        IPlugin plugin = (IPlugin) newInstance(descriptor.getAttribute("class"));
        plugin.start();
        plugins.add(plugin);
        for (Element element : XMLElements.children(descriptor, "adapter")) {
            IAdapter adapter = (IAdapter) newInstance(element.getAttribute("class"));
            AdapterManager.instance().register(loader.loadClass(element.getAttribute("type")), adapter);
            adapters.add(adapter);
        }
        for (Element element : XMLElements.children(descriptor, "action")) {
            Object handler = newInstance(element.getAttribute("class"));
            XAction action = new XAction(handler);
            if (handler instanceof AbstractContextInspectorAction) {
                Map<String, Object> settings = new HashMap<>();
                for (Element setting : XMLElements.children(element, "setting")) {
                    settings.put(setting.getAttribute("name"), setting.getAttribute("value"));
                }
                ((AbstractContextInspectorAction<?>) handler).setup(action, settings);
            }
            actions.put(element.getAttribute("id"), action);
        }
    }

    private Object newInstance(String className) throws ReflectiveOperationException {
        return loader.loadClass(className).getDeclaredConstructor().newInstance();
    }

    /** @return the contributed action with that id, or null */
    public XAction getAction(String id) {
        return actions.get(id);
    }

    /** Stops the plug-ins and drops their adapters and actions. */
    public void stop() throws Exception {
        for (IPlugin plugin : plugins) {
            plugin.stop();
        }
        adapters.forEach(AdapterManager.instance()::unregister);
        plugins.clear();
        adapters.clear();
        actions.clear();
    }
}
