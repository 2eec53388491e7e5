/*
 * Keeps one shared, eagerly built cache of Swing icons keyed by string. The constructor loads the
 * classpath image for the named constants, scales it to 18x18 (pequena) or 23x23 (media) and
 * stores it strongly, so the garbage collector does not drop those entries. getImageIcon and
 * getScaledImage look names up in the same Hashtable. On a miss they load from the classpath and
 * store the result behind a WeakReference, so such entries can be collected and are rebuilt on the
 * next request. Callers reach the cache only through getIconeFactory.
 */
package br.com.privaria.beans.aplicativos;

import java.awt.Image;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class IconeFactory {

	/**
	 * Created during class initialization, so every preloaded image is read and scaled the first
	 * time the class is used.
	 */
	private static final IconeFactory iconeFactory = new IconeFactory();

	public static final String APLICACAO_PEQUENA = "Aplicação Pequena";

	public static final String APLICACAO_MEDIA = "Aplicação Media";

	public static final String CONTA_CORRENTE_PEQUENA = "Conta Corrente Pequena";

	public static final String CONTA_CORRENTE_MEDIA = "Conta Corrente Media";

	public static final String BANCO_PEQUENA = "Banco Pequena";

	public static final String BANCO_MEDIA = "Banco Media";

	public static final String CONFIGURA_APLICACAO_PEQUENA = "Configura Aplicação Pequena";

	public static final String LANCAMENTOS_PEQUENA = "Lançamentos Pequena";

	public static final String LANCAMENTOS_MEDIA = "Lançamentos Media";

	public static final String TIPO_LANCAMENTO_PEQUENA = "Tipo Lançamento Pequena";

	public static final String TIPO_LANCAMENTO_MEDIA = "Tipo Lançamento Media";

	public static final String SALVAR_PEQUENA = "Salvar Pequena";

	public static final String LIMPAR_PEQUENA = "Limpar Pequena";

	public static final String EXCLUIR_PEQUENA = "Excluir Pequena";

	public static final String PESQUISAR_PEQUENA = "Pesquisar Pequena";

	public static final String NOVO_PEQUENA = "Novo Pequena";

	public static final String NOVO_MEDIA = "Novo Media";

	public static final String ABRIR_PEQUENA = "Abrir Pequena";

	public static final String ABRIR_MEDIA = "Abrir Media";

	public static final String ATUALIZAR_PEQUENA = "Atualizar Pequena";

	public static final String ATUALIZAR_MEDIA = "Atualizar Media";

	public static final String FECHAR_PEQUENA = "Fechar Pequena";

	public static final String FECHAR_MEDIA = "Fechar Media";

	public static final String RECORTAR_PEQUENA = "Recortar Pequena";

	public static final String RECORTAR_MEDIA = "Recortar Media";

	public static final String COPIAR_PEQUENA = "Copiar Pequena";

	public static final String COPIAR_MEDIA = "Copiar Media";

	public static final String COLAR_PEQUENA = "Colar Pequena";

	public static final String COLAR_MEDIA = "Colar Media";

	public static final String SAIR_PEQUENA = "Sair Pequena";

	public static final String SAIR_MEDIA = "Sair Media";

	public static final String GFD_PEQUENA = "GFD Pequena";

	public static final String CONFIGURAR_GFD = "Configurar GFD";
	
	public static final String BENS_MEDIA = "Bens Media";
	
	public static final String BENS_PEQUENA = "Bens Pequena";
	
	public static final String ENTIDADE_MEDIA = "Entidade Media";
	
	public static final String ENTIDADE_PEQUENA = "Entidade Pequena";
	
	public static final String FILTRAR_PEQUENA = "Filtrar Pequena";
	
	public static final String FILTRAR_MEDIA = "Filtrar Media";
	
	public static final String SALVAR_DB_PEQUENA = "Salvar DB Pequena";
	
	public static final String SALVAR_DB_MEDIA = "Salvar DB Media";

	/**
	 * Values are either an ImageIcon (preloaded, held strongly) or a WeakReference to an ImageIcon
	 * (added on demand); both lookup methods branch on this type.
	 */
	private final Hashtable icones = new Hashtable(17);

	/**
	 * Several keys share one source file at both sizes, and some sources sit in 16x16, 22x22 or
	 * 48x48 folders, yet each is rescaled to 18 or 23 pixels, so the folder name does not set the
	 * final size.
	 */
	private IconeFactory() {

		icones.put(ABRIR_PEQUENA, getImagemPequena("/icones/32x32/fileopen.png"));

		icones.put(ABRIR_MEDIA, getImagemMedia("/icones/32x32/fileopen.png"));

		icones.put(APLICACAO_PEQUENA, getImagemPequena("/icones/32x32/aplicacao.gif"));

		icones.put(APLICACAO_MEDIA, getImagemMedia("/icones/32x32/aplicacao.gif"));

		icones.put(BANCO_PEQUENA, getImagemPequena("/icones/32x32/banco.gif"));

		icones.put(BANCO_MEDIA, getImagemMedia("/icones/32x32/banco.gif"));

		icones.put(COLAR_PEQUENA, getImagemPequena("/icones/32x32/editpaste.png"));

		icones.put(COLAR_MEDIA, getImagemMedia("/icones/32x32/editpaste.png"));

		icones.put(CONFIGURA_APLICACAO_PEQUENA, getImagemPequena("/icones/32x32/configure.png"));

		icones.put(CONFIGURAR_GFD, getImagemPequena("/icones/48x48/configure.png"));

		icones.put(CONTA_CORRENTE_PEQUENA, getImagemPequena("/icones/32x32/contaCorrente.gif"));

		icones.put(CONTA_CORRENTE_MEDIA, getImagemMedia("/icones/32x32/contaCorrente.gif"));

		icones.put(COPIAR_PEQUENA, getImagemPequena("/icones/32x32/editcopy.png"));

		icones.put(COPIAR_MEDIA, getImagemMedia("/icones/32x32/editcopy.png"));

		icones.put(EXCLUIR_PEQUENA, getImagemPequena("/icones/32x32/edittrash.png"));

		icones.put(FECHAR_PEQUENA, getImagemPequena("/icones/32x32/fileclose.png"));

		icones.put(FECHAR_MEDIA, getImagemMedia("/icones/32x32/fileclose.png"));

		icones.put(GFD_PEQUENA, getImagemPequena("/icones/48x48/kcalc.png"));

		icones.put(LANCAMENTOS_PEQUENA, getImagemPequena("/icones/48x48/kspread.png"));

		icones.put(LANCAMENTOS_MEDIA, getImagemMedia("/icones/48x48/kspread.png"));

		icones.put(LIMPAR_PEQUENA, getImagemPequena("/icones/22x22/eraser.png"));

		icones.put(NOVO_PEQUENA, getImagemPequena("/icones/32x32/filenew.png"));

		icones.put(NOVO_MEDIA, getImagemMedia("/icones/32x32/filenew.png"));

		icones.put(PESQUISAR_PEQUENA, getImagemPequena("/icones/48x48/kfind.png"));

		icones.put(RECORTAR_PEQUENA, getImagemPequena("/icones/32x32/editcut.png"));

		icones.put(RECORTAR_MEDIA, getImagemMedia("/icones/32x32/editcut.png"));

		icones.put(SAIR_PEQUENA, getImagemPequena("/icones/32x32/exit.png"));

		icones.put(SAIR_MEDIA, getImagemMedia("/icones/32x32/exit.png"));

		icones.put(SALVAR_PEQUENA, getImagemPequena("/icones/16x16/apply.png"));

		icones.put(TIPO_LANCAMENTO_PEQUENA, getImagemPequena("/icones/32x32/edit.png"));

		icones.put(TIPO_LANCAMENTO_MEDIA, getImagemMedia("/icones/32x32/edit.png"));
		
		icones.put(BENS_MEDIA, getImagemMedia("/icones/48x48/bens.png"));
		
		icones.put(BENS_PEQUENA, getImagemPequena("/icones/48x48/bens.png"));
		
		icones.put(ENTIDADE_PEQUENA, getImagemPequena("/icones/48x48/entidades.png"));
		
		icones.put(ENTIDADE_MEDIA, getImagemMedia("/icones/48x48/entidades.png"));
		
		icones.put(ATUALIZAR_PEQUENA, getImagemPequena("/icones/32x32/reload.png"));
		
		icones.put(ATUALIZAR_MEDIA, getImagemMedia("/icones/32x32/reload.png"));
		
		icones.put(FILTRAR_PEQUENA, getImagemPequena("/icones/32x32/filter.png"));
		
		icones.put(FILTRAR_MEDIA, getImagemMedia("/icones/32x32/filter.png"));
		
		icones.put(SALVAR_DB_PEQUENA, getImagemPequena("/icones/32x32/filesave.png"));
		
		icones.put(SALVAR_DB_MEDIA, getImagemMedia("/icones/32x32/filesave.png"));

	}

	private ImageIcon getImagemPequena(String nome) {
		// The inner ImageIcon loads the resource, getScaledInstance makes an 18x18 copy with
		// smooth scaling, and the outer ImageIcon wraps that copy.
		return new ImageIcon(new ImageIcon(getClass().getResource(nome)).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	}

	private ImageIcon getImagemMedia(String nome) {
		// Same as getImagemPequena but 23x23.
		return new ImageIcon(new ImageIcon(getClass().getResource(nome)).getImage().getScaledInstance(23, 23, Image.SCALE_SMOOTH));
	}

	/**
	 * Retorna um icone idientificado por um identificador seu tamanho. Se não houver
	 * um icone identificado ainda, tentará pegar o icone identificado apenas por tamanho
	 * se tiver, coloca-o dimensionado no tamanho pedido
	 *
	 * @param Identificador
	 *           do icone
	 * @param Tamanho
	 *           do icone
	 *
	 * @return Icone
	 */
	public ImageIcon getScaledImage(String nome, int tamanho) {

		Object guardado;
		// The cache key is the name with the size appended, e.g. "Abrir Media" and 40 give "Abrir
		// Media40". A hit needs a WeakReference whose icon has not been collected; otherwise the
		// icon is rebuilt below and the entry overwritten.
		if (icones.get(nome + tamanho) != null && icones.get(nome + tamanho) instanceof WeakReference
				&& (guardado = ((WeakReference) icones.get(nome + tamanho)).get()) != null) {

			return (ImageIcon) guardado;

		}

		ImageIcon imagem;

		// Se o icone já tiver sito criado anteriormente
		if (icones.get(nome) instanceof ImageIcon) {

			// A preloaded name is rescaled from its stored 18 or 23 pixel image, not from the
			// source file, so ABRIR_PEQUENA at 40 is enlarged from 18x18.
			imagem = new ImageIcon(((ImageIcon) icones.get(nome)).getImage().getScaledInstance(tamanho, tamanho, Image.SCALE_SMOOTH));

		} else {

			// Se não foi possível recuperar pelo identificador do icone, tentará
			// pegar o icone pelo seu identificador original, o desenho do icone

			imagem = new ImageIcon(new ImageIcon(getClass().getResource(nome)).getImage().getScaledInstance(tamanho, tamanho, Image.SCALE_SMOOTH));

		}

		// Held weakly, so the scaled copy can be collected once no caller keeps it; the strong
		// entry under the plain name is left untouched.
		icones.put(nome + tamanho, new WeakReference(imagem));

		return imagem;

	}

	/**
	 * Sole access point; the constructor is private.
	 */
	public static IconeFactory getIconeFactory() {
		return iconeFactory;
	}

	/**
	 * Retorna o icone identificado pelo seu identificador ou o icone localizado
	 * em um determinado endereço
	 *
	 * @param Identificador
	 *           do icone
	 *
	 * @return Icone
	 */
	public ImageIcon getImageIcon(String nome) {

		Object guardado;
		// A name is either a cache key (a constant or an earlier request) or, when absent, a
		// classpath path optionally prefixed with a size directive.
		if (icones.get(nome) != null) {

			if (icones.get(nome) instanceof ImageIcon) {

				return (ImageIcon) icones.get(nome);

			} else if ((guardado = ((WeakReference) icones.get(nome)).get()) == null) {

				System.out.println(nome + " esta null");

				// Removing the cleared entry makes the recursive call take the miss branch and
				// reload the image, so the recursion goes only one level deep.
				icones.remove(nome);

				return getImageIcon(nome);

			} else {
				return (ImageIcon) guardado;
			}

		} else {

			// Names of the form "tamanho=media;/path" or "tamanho=pequena;/path" load the path
			// after ';' at 23 or 18 pixels; the name must contain '=' before ';' or substring
			// throws.
			if (nome.startsWith("tamanho")) {

				// For "tamanho=pequena;/icones/32x32/exit.png" this yields "pequena" and the path
				// "/icones/32x32/exit.png".
				String medida = nome.substring(nome.indexOf('=') + 1, nome.indexOf(';'));

				if (medida.equals("media")) {

					ImageIcon imagem = getImagemMedia(nome.substring(nome.indexOf(';') + 1));

					// The full directive string is the cache key, so the same path at another size
					// is cached separately.
					icones.put(nome, new WeakReference(imagem));

					return imagem;

				} else if (medida.equals("pequena")) {
					ImageIcon imagem = getImagemPequena(nome.substring(nome.indexOf(';') + 1));

					icones.put(nome, new WeakReference(imagem));

					return imagem;
				}

			}

			// Plain paths, and directives whose size is neither media nor pequena, are loaded
			// unscaled using the whole name as the resource path.
			ImageIcon imagem = new ImageIcon(getClass().getResource(nome));

			icones.put(nome, new WeakReference(imagem));

			return imagem;
		}

	}

}
