package br.com.fenbelia.telas.componentes;

import br.com.privaria.beans.table.SortableTabelHeaderRenderer;

/**
 * Renderizador do cabecalho das tabelas das telas do GFP.
 */
public class GFPHeaderRenderer extends SortableTabelHeaderRenderer {
}
