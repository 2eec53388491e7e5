package br.com.fenbelia.telas.componentes;

import br.com.privaria.beans.table.ConfiguravelTableCellRenderer;

/**
 * Renderizador das celulas das tabelas do GFP, nos formatos do ConfiguravelTableCellRenderer
 * (3 CPF/CNPJ, 5 booleano...).
 */
public class GFPTableCellRenderer extends ConfiguravelTableCellRenderer {

    /**
     * formato and subformato go unchanged to ConfiguravelTableCellRenderer.
     */
    public GFPTableCellRenderer(int formato, int subformato) {
        super(formato, subformato);
    }
}
