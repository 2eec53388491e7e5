package br.com.privaria.dados;

import br.com.privaria.db.AbstractPersistentObject;
import br.com.privaria.db.PersistentObject;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

/**
 * Configuracao das previsoes (tabela "ConfigPrevisao", uma linha so, de Id 1). Os valores padrao
 * valem ate a configuracao ser gravada por PropriedadesController.
 */
public class ConfigPrevisao extends AbstractPersistentObject {

    /** Id da unica linha da configuracao. */
    public static final Integer ID = Integer.valueOf(1);

    // ATRIBUTOS PERSISTENTES:
    private Integer persistentPkId = ID;

    /**
     * Both options start enabled until a stored configuration is read.
     */
    private Boolean persistentRealizarPrevisoes = Boolean.TRUE;

    private Boolean persistentPreverRendimentos = Boolean.TRUE;

    /**
     * A null value here is read through getPreverAteQueAno, which then supplies a date.
     */
    private Date persistentPreverAteQueAno;

    private Date persistentDataPrevisoesRendimentosRealizada;

    public ConfigPrevisao() {
        super();
        // Um dia do mes passado: a primeira execucao faz a previsao de rendimentos do mes
        Calendar data = Calendar.getInstance();
        // The day is set to 1 before going back a month, so on March 15 this gives February 1, and
        // March 31 also gives February 1. The time of day is kept.
        data.set(Calendar.DATE, 1);
        data.add(Calendar.MONTH, -1);
        persistentDataPrevisoesRendimentosRealizada = data.getTime();
    }

    /**
     * No check is made here, so any combination of values is accepted.
     */
    public void validate() throws SQLException {
    }

    public String getAsString(int kind) {
        return toString();
    }

    /** O registro que PropriedadesController le e grava: a propria configuracao. */
    public PersistentObject getPersistentObject() {
        // The configuration is itself the persistent record, with no separate wrapper.
        return this;
    }

    // SETs e GETs
    public Boolean getRealizarPrevisoes() {
        return persistentRealizarPrevisoes;
    }

    public void setRealizarPrevisoes(Boolean persistentRealizarPrevisoes) {
        this.persistentRealizarPrevisoes = persistentRealizarPrevisoes;
    }

    public Boolean getPreverRendimentos() {
        return persistentPreverRendimentos;
    }

    public void setPreverRendimentos(Boolean persistentPreverRendimentos) {
        this.persistentPreverRendimentos = persistentPreverRendimentos;
    }

    /** A data gravada, ou, sem ela (o padrao, que fica nulo no banco), o mesmo dia daqui a doze meses. */
    public Date getPreverAteQueAno() {
        if (persistentPreverAteQueAno == null) {
            // The date is computed on each call and is not stored, so it moves with the clock: on
            // May 10 it gives May 10 of the next year.
            Calendar data = Calendar.getInstance();
            data.add(Calendar.MONTH, 12);
            return data.getTime();
        }
        return persistentPreverAteQueAno;
    }

    public void setPreverAteQueAno(Date persistentPreverAteQueAno) {
        this.persistentPreverAteQueAno = persistentPreverAteQueAno;
    }

    /**
     * The default set in the constructor lies in the previous month, so the first run does the
     * monthly forecast.
     */
    public Date getDataPrevisoesRendimentosRealizada() {
        return persistentDataPrevisoesRendimentosRealizada;
    }

    public void setDataPrevisoesRendimentosRealizada(Date persistentDataPrevisoesRendimentosRealizada) {
        this.persistentDataPrevisoesRendimentosRealizada = persistentDataPrevisoesRendimentosRealizada;
    }
}
