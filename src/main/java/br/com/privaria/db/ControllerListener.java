/*
 * Callbacks a Controller's listeners receive, one for each kind of action: adding, updating,
 * deleting, selecting and filtering records, each with a ControllerEvent.
 */
package br.com.privaria.db;

import java.util.EventListener;

/** Ouve as alteracoes feitas por um Controller. */
public interface ControllerListener extends EventListener {

    void adicionadoNovo(ControllerEvent controllerEvent);

    void atualizado(ControllerEvent controllerEvent);

    void deletado(ControllerEvent controllerEvent);

    void selecionado(ControllerEvent controllerEvent);

    void filtrado(ControllerEvent controllerEvent);
}
