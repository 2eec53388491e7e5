/*
 * Checks that GeneralFormatter turns a record Id into text by looking the record up through its
 * controller. The short format gives the record's name, the long format gives the found record's
 * toString, and a null Id gives an empty string.
 */
package br.com.privaria.db.formatter;

import static org.junit.Assert.assertEquals;

import br.com.privaria.dados.RegistroDeTeste;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;
import br.com.privaria.db.BasicController;

import org.junit.After;
import org.junit.Test;

/** O GeneralFormatter mostra um id pelo registro que o Controller acha; sem id, nada. */
public class GeneralFormatterBancoTest {

    @After
    public void fechar() throws Exception {
        BancoDeDados.fechar();
    }

    @Test
    public void formataOIdPeloRegistro() throws Exception {
        BancoDeTeste.novoBanco();
        // The RegistroDeTeste table is not in the new database, so it is created before the record
        // is stored.
        BancoDeDados.getConnection().createStatement().execute(RegistroDeTeste.DDL);
        RegistroDeTeste registro = new RegistroDeTeste("nome do registro", "2025-01-10", Boolean.FALSE);
        new BasicController(RegistroDeTeste.class).adicionarNovo(registro);

        GeneralFormatter formatter = new GeneralFormatter();
        // The short format shows the name of the record that has this Id.
        assertEquals("nome do registro", formatter.format(registro.getId(), Formatter.FORMATO_CURTO, "RegistroDeTeste"));
        // The long format also accepts the Id as a String and gives the full toString of the
        // record getBy finds.
        assertEquals(new BasicController(RegistroDeTeste.class).getBy(registro).toString(),
                formatter.format(registro.getId().toString(), Formatter.FORMATO_LONGO, "RegistroDeTeste"));
        // sem id, texto vazio
        assertEquals("", formatter.format(null, Formatter.FORMATO_CURTO, "RegistroDeTeste"));
    }
}
