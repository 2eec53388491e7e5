package br.com.privaria.beans;

import java.awt.Rectangle;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * DesktopPane pensando em organizar os components, seguindo as regras especificadas abaixo.
 * <ul>
 * <li>Personalizada(PERSONALIZADA) - Os components nao sao reorganizados.
 * <li>Vertical(VERTICAL)
 * <li>Horizontal(HORIZONTAL)
 * <li>Cascata(CASCATA)
 * </ul>
 * Leia cada constantes.
 */
public class IDesktopPane extends JDesktopPane {
	/**
	 * These are the values for setOrganizacaoJanelas; PERSONALIZADA leaves the frames untouched.
	 */
	public static final int PERSONALIZADA = 0;
	public static final int VERTICAL = 1;
	public static final int HORIZONTAL = 2;
	public static final int CASCATA = 3;
	
	private int organizacaoJanelas = PERSONALIZADA;
	/**
	 * Cria uma instanciação padrão com organizador personalizado.
	 */
	public IDesktopPane() {
		super();
		this.setDesktopManager(new DesktopManager(this));
	}
	/**
	 * Escolha o tipo de organizacao que deseja para as componentes deste IDesktopPane.
	 * 
	 * @param organizacaoJanelas indicador de como sera feita a organizacao
	 */
	public void setOrganizacaoJanelas(int organizacaoJanelas){
		this.organizacaoJanelas = organizacaoJanelas;
		this.organizaJanelas();// fazendo a organizacao
	}
	/**
	 * Captura o tipo de organizacao realizada.
	 * 
	 * @return int indicador da organizacao efetuada...
	 */
	public int getOrganizacaoJanelas(){
		return this.organizacaoJanelas;
	}
	/**
	 * Organiza as componentes de acordo com a regra selecionada em setOrganizacaoJanelas(int)
	 */
	public void organizaJanelas(){
		switch(this.organizacaoJanelas){
		case VERTICAL:this.organizaVertical();break;
		case HORIZONTAL:this.organizaHorizontal();break;
		case CASCATA:this.organizaCascata();break;
		case PERSONALIZADA:
		default:
			
		}
	}
	/**
	 * Reorganiza verticalmente os frames existentes: em colunas lado a lado.
	 */
	private void organizaVertical(){
		JInternalFrame[] frames = this.getAllFrames();
		Rectangle paneBounds = this.getBounds();
		if (frames.length == 0) return;// nada a organizar
		int rows = (int) Math.sqrt(frames.length);
		int cols = (int) Math.ceil((double) frames.length / rows);
		// quantidade de frames na ultima coluna
		int lastCol = frames.length - rows * (cols - 1);
		int width = paneBounds.width / cols;
		if (lastCol < rows) {
			// ultima coluna incompleta: seus frames dividem toda a altura
			cols--;
			int height = paneBounds.height / lastCol;
			for (int p = 0; p < lastCol; p++) {
				frames[rows * cols + p].setBounds(cols * width, p * height, width, height);
			}
		}
		int height = paneBounds.height / rows;
		for (int i = 0; i < cols; i++) {
			for (int j = 0; j < rows; j++) {
				frames[j + i * rows].setBounds(i * width, j * height, width, height);
			}
		}
	}
	/**
	 * Reorganiza horizontalmente os frames existentes.
	 */
	private void organizaHorizontal(){
		JInternalFrame[] frames = this.getAllFrames();
		Rectangle paneBounds = this.getBounds();
		if (frames.length == 0) return;// nada a organizar
		// Determine the necessary grid size
		int cols = (int) Math.sqrt(frames.length);
		int rows = (int) Math.ceil((double) frames.length / cols);
		// quantidade de frames na ultima linha
		int lastRow = frames.length - cols * (rows - 1);
		int height;
		// lastRow is never 0 when rows is ceil(n/cols), so this branch does not run.
		if (lastRow == 0) {
			rows--;
			height = paneBounds.height / rows;
		} else {
			height = paneBounds.height / rows;
			if (lastRow < cols) {
				// ultima linha incompleta: seus frames dividem toda a largura
				rows--;
				// The incomplete last row is left out of the full-row loop below, and its frames
				// share the whole width: 1 frame gets the full width.
				int width = paneBounds.width / lastRow;
				for (int p = 0; p < lastRow; p++) {
					frames[cols * rows + p].setBounds(p * width, rows * height, width, height);
				}
			}
		}
		int width = paneBounds.width / cols;
		// relocating & resizing the frames of the complete rows
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				frames[j + i * cols].setBounds(j * width, i * height, width, height);
			}
		}
		
	}
	/**
	 * Reorganiza em cascata os frames existentes.
	 */
	private void organizaCascata(){
		JInternalFrame[] frames = this.getAllFrames();
		Rectangle paneSize = this.getBounds();
		int shift = 24;// Controla o valor de deslizamento
		// Each frame is offset 24 px more than the one before, and all frames keep the same size.
		// With 3 frames, each is 96 px narrower and shorter than the pane.
		int topGap = shift * frames.length + shift;
		int leftGap = shift * frames.length + shift;
		int width = paneSize.width - leftGap;
		int height = paneSize.height - topGap;
		for (int i = 0; i < frames.length; i++) {
			frames[i].setBounds(paneSize.x + shift + (i * shift), paneSize.y
					+ shift + (i * shift), width, height);
		}
	}

}
