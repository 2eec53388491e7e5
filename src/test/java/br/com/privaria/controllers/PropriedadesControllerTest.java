/*
 * Checks that ConfigPrevisao starts with default values when nothing is stored, and that
 * PropriedadesController writes changed values that are read back. getBy throws until the first
 * atualizar. A later loadPropiedades again gives the defaults, and getBy fills that object from
 * the database and returns the same instance.
 */
package br.com.privaria.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.privaria.config.Propriedades;
import br.com.privaria.dados.ConfigPrevisao;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

/** A configuracao das previsoes fica com os valores padrao ate ser gravada. */
public class PropriedadesControllerTest {

    @After
    public void fechar() throws Exception {
        BancoDeDados.fechar();
    }

    @Test
    public void configuracaoVoltaComoFoiGravada() throws Exception {
        // A new database, so no configuration is stored yet.
        BancoDeTeste.novoBanco();
        PropriedadesController controller = new PropriedadesController();
        ConfigPrevisao previsao = (ConfigPrevisao) Propriedades.loadPropiedades(ConfigPrevisao.class);
        try {
            // The test expects getBy to throw SQLException while the record is absent.
            controller.getBy(previsao.getPersistentObject());
            fail("configuracao ainda nao gravada");
        } catch (SQLException e) {
        }
        // os padroes: previsoes ligadas, ate uma data futura, rendimentos ainda nao previstos neste mes
        assertTrue(previsao.getRealizarPrevisoes().booleanValue() && previsao.getPreverRendimentos().booleanValue());
        assertTrue(previsao.getPreverAteQueAno().after(new java.util.Date()));
        // The default date of the last rent forecast must fall in a month other than the current
        // one.
        assertTrue(Calendar.getInstance().get(Calendar.MONTH) != mes(previsao.getDataPrevisoesRendimentosRealizada()));

        previsao.setPreverRendimentos(Boolean.FALSE);
        previsao.setPreverAteQueAno(Date.valueOf("2030-06-15"));
        controller.atualizar(previsao.getPersistentObject());
        // The date is changed and saved in a second atualizar, so a later update must keep the
        // fields from the first.
        previsao.setDataPrevisoesRendimentosRealizada(Date.valueOf("2025-03-01"));
        controller.atualizar(previsao.getPersistentObject());

        ConfigPrevisao lida = (ConfigPrevisao) Propriedades.loadPropiedades(ConfigPrevisao.class);
        // loadPropiedades returns defaults again. Only the getBy call on the next line brings in
        // the stored values.
        assertTrue(lida.getPreverRendimentos().booleanValue());
        // getBy fills the given object in place and returns that same instance.
        assertSame(lida, controller.getBy(lida.getPersistentObject()));
        assertEquals(Boolean.FALSE, lida.getPreverRendimentos());
        assertEquals(Date.valueOf("2030-06-15"), lida.getPreverAteQueAno());
        assertEquals(Date.valueOf("2025-03-01"), lida.getDataPrevisoesRendimentosRealizada());
    }

    /**
     * Returns the Calendar month, counted from 0 (January is 0).
     */
    private static int mes(java.util.Date data) {
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(data);
        return calendario.get(Calendar.MONTH);
    }
}
