/*
 * Checks that ControllerProvider finds a controller from a record name, keeps one instance per
 * name, and throws ControllerCreationException when no controller exists for that name.
 */
package br.com.privaria.db;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.privaria.controllers.UsuarioController;

import org.junit.Test;

public class ControllerProviderTest {

    @Test
    public void achaOControllerPeloNomeDoRegistro() throws Exception {
        BancoDeTeste.novoBanco();
        Controller controller = ControllerProvider.getControllerProvider().getController("Usuario");
        assertTrue(controller instanceof UsuarioController);
        // A second lookup returns the same instance, not a new controller.
        assertSame(controller, ControllerProvider.getControllerProvider().getController("Usuario"));
        try {
            // A name with no matching controller throws ControllerCreationException instead of
            // returning null.
            ControllerProvider.getControllerProvider().getController("SemController");
            fail("controller inexistente");
        } catch (ControllerCreationException e) {
        }
    }
}
