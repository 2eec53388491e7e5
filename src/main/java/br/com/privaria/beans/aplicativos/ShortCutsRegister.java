package br.com.privaria.beans.aplicativos;

import br.com.privaria.plugin.core.DynamicClassLoader;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ShortCutsRegister {
	/**
	 * Map que armazena, por mascara de modificadores, os atalhos do teclado
	 * disponibilizados por este registro. Esses atalhos serao atribuidos atraves da chamada do metodo
	 * <code>loadShorCuts</code> baseando-se em opcoes definidas em arquivo xml.
	 * 
	 * @see #loadShorCuts(String)
	 */
	private Map modificadores = new HashMap();
	
	/**
	 * Keys are the loaded ActionListener objects; only key presence matters, the value is always
	 * an empty string.
	 */
	private Map needFileOpen = new HashMap();
	
	public ShortCutsRegister(String shortSettings) {
		super();
		loadShorCuts(shortSettings);
	}
	
	/**
	 * Metodo que efetua o carregamento dos atalhos do teclado.
	 */
	private void loadShorCuts(String shortLocation) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(true);
			factory.setNamespaceAware(true);
			// External entities are turned off before parsing while DTD validation stays on.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			Document doc = docBuilder.parse (new File(shortLocation));

			// The last child of the document is taken as the root element whose children are
			// scanned.
			NodeList nodesRaiz = doc.getLastChild().getChildNodes();

			for (int k = 0; k < nodesRaiz.getLength(); k++) {
				Node no = null;
				if ((no = nodesRaiz.item(k)).getNodeName().equals("ShortCut")) {
					NamedNodeMap atributos = no.getAttributes();
					Node estadoAcesso = null;
					// Shortcuts without SecurityName always load; otherwise hasAccess decides.
					// This is called from the constructor, so subclass fields are not yet set.
					if (((estadoAcesso = atributos.getNamedItem("SecurityName")) == null ||
							hasAccess(estadoAcesso.getNodeValue()))) {
						Node mascara = null;
						String strMascara = null;
						if ((mascara = atributos.getNamedItem("Mask")) != null) {
							strMascara = mascara.getNodeValue();
						}
						// Shortcuts without Mask use a null key; getAction cannot reach them
						// because it looks up a string.
						if (modificadores.get(strMascara) == null) {
							modificadores.put(strMascara, new HashMap());
						}
						
						//Retira do mapa os informacoes contidas no atributos
						String nomeAcao = atributos.getNamedItem("Action").getNodeValue();
						// Action, ActionKey and NeedFileOpen must exist; a missing one throws and
						// the catch ends loading, keeping only the shortcuts read so far.
						String chave = atributos.getNamedItem("ActionKey").getNodeValue();
						
						((Map) modificadores.get(strMascara)).put(
								chave,
								DynamicClassLoader.getClassLoader().loadClass(nomeAcao).
									getDeclaredMethod("getAction", new Class[0]).
									invoke(null, new Object[0]));
						
						//Se o atributo NeedFileOpen possui o valor "true" entao a acao 
						//associada a este atalho exige que exista um arquivo aberto.
						if (Boolean.valueOf(atributos.getNamedItem("NeedFileOpen").getNodeValue()).booleanValue()) {
							needFileOpen.put(((Map)modificadores.get(strMascara)).get(chave), "");
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are only printed, so a bad file leaves a registry with fewer or no shortcuts.
			e.printStackTrace();
		}
	}
	
	public ActionListener getAction(int modificadores, int shortCuts) {
		// Keys are decimal strings, so modifiers 2 with key 83 looks up "2" then "83"; an unknown
		// mask or key returns null.
		Map atalhos = (Map)this.modificadores.get(modificadores + "");
		return atalhos == null ? null : (ActionListener)atalhos.get(shortCuts + "");
	}
	
	public abstract boolean hasAccess(String access);
}
