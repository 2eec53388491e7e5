package br.com.privaria.db;

import br.com.privaria.plugin.core.DynamicClassLoader;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Acha o Controller de um registro pelo nome simples da classe: a classe "<Nome>Controller" em
 * br.com.fenbelia.controllers ou em br.com.privaria.controllers, carregada pelo DynamicClassLoader.
 * Cada Controller e criado uma vez (getInstance() estatico, se houver, senao o construtor sem
 * argumentos) e guardado.
 */
public class ControllerProvider {

    private static final String[] PACOTES = {"br.com.fenbelia.controllers", "br.com.privaria.controllers"};

    /**
     * Created lazily in getControllerProvider. It and getController are both synchronized, so the
     * map needs no other lock.
     */
    private static ControllerProvider controllerProvider = null;

    /**
     * Keyed by the simple record name. A controller is stored only after it was created, so a
     * failed lookup is tried again on every call.
     */
    private final Map controllers = new HashMap();

    private ControllerProvider() {
    }

    public static synchronized ControllerProvider getControllerProvider() {
        if (controllerProvider == null) {
            controllerProvider = new ControllerProvider();
        }
        return controllerProvider;
    }

    /** O Controller do registro de nome simples nome ("Entidade"). */
    public synchronized Controller getController(String nome) throws ControllerCreationException {
        Controller controller = (Controller) controllers.get(nome);
        if (controller != null) {
            return controller;
        }
        // Package order matters: a controller in the first package hides one with the same name in
        // the second.
        for (int i = 0; i < PACOTES.length; i++) {
            Class classe;
            try {
                classe = DynamicClassLoader.getClassLoader().loadClass(PACOTES[i] + "." + nome + "Controller");
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Method getInstance = null;
                try {
                    getInstance = classe.getMethod("getInstance");
                } catch (NoSuchMethodException e) {
                }
                // getMethod finds only public methods, so a non-public or non-static getInstance
                // falls back to the no-argument constructor.
                if (getInstance != null && Modifier.isStatic(getInstance.getModifiers())) {
                    controller = (Controller) getInstance.invoke(null);
                } else {
                    controller = (Controller) classe.getDeclaredConstructor().newInstance();
                }
            } catch (Exception e) {
                // Any failure stops the search and the second package is not tried. This includes
                // a class that does not implement Controller.
                throw new ControllerCreationException("Não foi possível criar o controller de " + nome, e);
            }
            controllers.put(nome, controller);
            return controller;
        }
        throw new ControllerCreationException("Não existe controller para " + nome);
    }
}
