package br.com.privaria.beans;

import static org.junit.Assert.assertTrue;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** O ouvinte feito pelo GeneralEventHandler pode ser achado e tirado de uma colecao. */
public class GeneralEventHandlerTest {

	/**
	 * The proxy calls this method by its name, so renaming it breaks the test.
	 */
	public void salvar() {
	}

	@Test
	public void ouvinteSaiDaColecao() {
		Object ouvinte = GeneralEventHandler.makeProxy(this, "salvar", ActionListener.class, "actionPerformed");
		List ouvintes = new ArrayList();
		ouvintes.add(ouvinte);
		// remove only succeeds if the proxy's equals matches the proxy itself.
		assertTrue(ouvintes.remove(ouvinte));
	}
}
