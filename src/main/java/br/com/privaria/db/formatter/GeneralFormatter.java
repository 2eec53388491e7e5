package br.com.privaria.db.formatter;

import br.com.privaria.db.ControllerCreationException;
import br.com.privaria.db.ControllerProvider;
import br.com.privaria.db.PersistentObject;
import br.com.privaria.plugin.core.DynamicClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Este Formatter não faz nada além de delegar a função de formatação para outros
 * Formatter's para cada padrão de campo do banco de dados.
 * 
 */
public class GeneralFormatter implements Formatter 
{
    /**
     * Cache of per-field formatters keyed by field name, filled lazily by hasFormatter; once a
     * field's class loads it is never looked up again.
     */
    private Map formatters = new HashMap();
    private Map persistentObjectFormatters = new HashMap();
    
public GeneralFormatter() {
	super();
}


/**
 * A registered "<field>Formatter" class takes priority. Otherwise in must be an integer id of a
 * record of class nomeCampo, which is loaded and shown.
 */
public String format(Object in, int formato, String nomeCampo) {
    if(hasFormatter(nomeCampo))
        return ((Formatter)formatters.get(nomeCampo)).format(in, formato, nomeCampo);
    
    PersistentObject encontrado;
    try
    {
        // Id nulo ou negativo da texto vazio; o que nao e numero vai ao tratamento da
        // NumberFormatException e da null.
        if(in == null || Integer.parseInt(in.toString())<0)
            return "";

        try
        {
            //fazer uma chamada dinâmica ao controller
            Class par = DynamicClassLoader.getClassLoader().loadClass("br.com.privaria.dados."+nomeCampo);
            // The record class needs a public constructor taking an Integer.
            Constructor constr = par.getConstructor(Integer.class);
            PersistentObject exemplo = (PersistentObject)constr.newInstance(new Object[]{new Integer(in.toString())});
            // The constructed object only carries the id and is used as a lookup key for the
            // controller.
            encontrado = ControllerProvider.getControllerProvider().getController(nomeCampo).getBy(exemplo);
        }
        catch(ControllerCreationException e)
        {
            e.printStackTrace();
            return "";
        }
        catch(SQLException e)
        {
            e.printStackTrace();
            // A database failure shows the raw id instead of an empty string, so the value stays
            // visible.
            return in.toString();
        }
        catch(InstantiationException e)
        {
            e.printStackTrace();
            return "";
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
            return "";
        }
        catch(NoSuchMethodException e)
        {
            e.printStackTrace();
            return "";
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
            return "";
        }
        catch(InvocationTargetException e)
        {
            e.printStackTrace();
            return "";
        }
    }
    catch(NumberFormatException e)
    {
        return null;
    }

    // FORMATO_CURTO uses the record's first string column, FORMATO_LONGO its toString(); any other
    // formato returns "".
    switch(formato)
    {
        case Formatter.FORMATO_CURTO:
            return encontrado.getAsString(0);
        case Formatter.FORMATO_LONGO:
            return encontrado+"";
    }
    return "";
}


/**
 * Parsing is only possible through a field-specific formatter; with none registered the result is
 * always null.
 */
public Object parse(String input, String nomeCampo) {
		
	if(hasFormatter(nomeCampo))
		return ((Formatter)formatters.get(nomeCampo)).parse(input, nomeCampo);
    return null;
}


/**
 * Informa se um Formatter está registrado para o campo especificado.
 */
private boolean hasFormatter(String nomeCampo) 
{
    // A cached field answers here without touching the class loader.
    if(formatters.containsKey(nomeCampo))
        return true;
    
    try
    {
        // For field "Cliente" this looks for class br.com.privaria.dados.ClienteFormatter through the
        // plugin class loader.
        Class par = DynamicClassLoader.getClassLoader().loadClass("br.com.privaria.dados."+nomeCampo+"Formatter");
		
		// The class needs a public no-argument constructor. A class that loads but does not
		// implement Formatter is cached anyway and fails later at the cast in format or parse.
		formatters.put(nomeCampo, par.newInstance());

        return true;
    }
    catch(IllegalAccessException e)
    {
        // Failures are not cached, so a missing formatter is looked up again on every call.
        return false;
    }
    catch(InstantiationException e)
    {
        return false;
    }
    catch(ClassNotFoundException e)
    {
        return false;
    }
}

}
