/*
 * Builds a rollover toolbar from XML resources. Each resource with the given name found by the
 * dynamic class loader is parsed with validation. Each direct "Button" or "Separator" child of the
 * document's last node becomes a component, stored in document order. A button takes its enabled
 * state from the subclass's hasAccess and from NeedFileOpen, its listener from a static getAction
 * method, and its tooltip and icon from the toolbar bundle and IconeFactory. Any failure becomes
 * ToolBarCreationException; otherwise rebuildTooBar puts the stored components on the bar.
 */
package br.com.privaria.builder.toolbar;

import br.com.privaria.beans.aplicativos.IconeFactory;
import br.com.privaria.plugin.core.DynamicClassLoader;

import java.awt.Dimension;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ToolBarBuilder extends JToolBar {
    
    /** Guarda todos os JButonsItens */
    private ArrayList botoes = new ArrayList();
    
    /** Carregador das classes de acao dos botoes */
    private DynamicClassLoader classLoader = DynamicClassLoader.getClassLoader();
    
    /** Cria a ToolBar onde cada botao sera acionado apartir de uma clas especificada */
    public ToolBarBuilder(String arquivoMenu, boolean fileOpen) throws ToolBarCreationException {
        
        //Inicailzacao do JToolBar
        this.setRollover(true);
        // Height is fixed at 30; width may range from 158 up to 300.
        this.setMaximumSize(new Dimension(300,30));
        this.setMinimumSize(new Dimension(158,30));
        this.setPreferredSize(new Dimension(158,30));
        
        try {
            
            Enumeration e = DynamicClassLoader.getClassLoader().getResources(arquivoMenu);
            
            // Buttons from every matching resource accumulate; with no match the bar ends up
            // empty.
            while ( e.hasMoreElements() ){
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setValidating(true);
                factory.setNamespaceAware(true);
                URL url = (URL)e.nextElement();
                DocumentBuilder builder =  factory.newDocumentBuilder();
                Document document;
                try ( InputStream entrada = url.openStream() ) {
                    // The URL as system id lets relative DTD references resolve against the
                    // resource location.
                    document = builder.parse( entrada,url.toString() );
                }
                NodeList listaNodes = document.getLastChild().getChildNodes();
                Node oNode = null ;
                
                // Only direct children are scanned, and text nodes and other element names are
                // skipped.
                for ( int i = 0; i <listaNodes.getLength(); i++ ){
                    oNode = listaNodes.item(i);
                    
                    if ( oNode.getNodeName().equals("Button") ){
                        
                        NamedNodeMap attributes = oNode.getAttributes();
                        Node nodeAction = null;
                        JButton button = new JButton();
                        Node securityName = null;
                        Node nodeActionClass = null;
                        Node toolTipKey = null;
                        Node icone = null;
                        Node nodeFileOpen = null;
                        
                        //cria o botao e verfica o security
                        if ( (securityName = attributes.getNamedItem("SecurityName")) != null ){
                            // hasAccess runs inside this constructor, before the subclass's field
                            // initializers and constructor body, so an implementation cannot rely
                            // on its own instance state.
                            button.setEnabled(hasAccess(securityName.getNodeValue()));
                        }
                        //verifica o action
                        if ( (nodeActionClass = attributes.getNamedItem("Action")) != null ){
                            Class actionClass = classLoader.loadClass(nodeActionClass.getNodeValue());
                            // The method must be declared in that class itself, take no parameters
                            // and be static, because it is invoked with a null target.
                            Method actionMethod = actionClass.getDeclaredMethod("getAction",null);
                            // A result that is not an ActionListener throws ClassCastException,
                            // which aborts construction.
                            button.addActionListener((java.awt.event.ActionListener)actionMethod.invoke(null,null));
                        }
                        //verifica se possui tooltip
                        if ( (toolTipKey = attributes.getNamedItem("ToolTip")) != null ){
                            // The tooltip key is trimmed, while the icon name below is passed
                            // untrimmed.
                            button.setToolTipText(ToolBarBuilderMessages.getMessages().getString(toolTipKey.getNodeValue().trim()));
                        }
                        //verifica se possui icon
                        if ( (icone = attributes.getNamedItem("Icone")) != null ){
                            button.setIcon(IconeFactory.getIconeFactory().getImageIcon(icone.getNodeValue()));
                        }
                        //se nao precisa de arquivo aberto desabilita a depender se possui um arquivo aberto ou nao
                        if ( !fileOpen && (nodeFileOpen = attributes.getNamedItem("NeedFileOpen")) != null ) {
                            // Depois do SecurityName: sem arquivo aberto "true" desabilita, e o resto
                            // mantem o resultado do acesso
                            button.setEnabled( button.isEnabled() && !Boolean.valueOf(nodeFileOpen.getNodeValue()) );
                        }
                        // adiciona o button gerado no Array dos menubuttons
                        this.botoes.add(button);
                    } else if ( (oNode = listaNodes.item(i)).getNodeName().equals("Separator") ) {
                        JSeparator separator = new JSeparator();
                        // The separator is vertical, and its 2 by 25 maximum keeps it narrow and
                        // below the bar height of 30.
                        separator.setOrientation(JSeparator.VERTICAL);
                        separator.setMaximumSize(new Dimension(2,25));
                        this.botoes.add(separator);
                    }
                }
            }
        } catch ( Exception ex ) {
            // Wrapping here means rebuildTooBar is skipped, so no partial toolbar is filled.
            throw new ToolBarCreationException (ex);
        }
        
        rebuildTooBar();
    }
    
    
    /** Refaz a tooBar com os botoes armazenados */
    public void rebuildTooBar () {
        // Clearing first lets rebuildTooBar run again without duplicating the stored components.
        this.removeAll();
        //adiciona os botoes apontados pelo arquivo
        Iterator i = botoes.iterator();
        while ( i.hasNext() ) {
            // The cast holds because the list holds only JButton and JSeparator instances.
            this.add((JComponent)i.next());
        }
    }
    
    /**
     * Decides whether a button with a SecurityName is enabled; called once per such button during
     * construction.
     */
    public abstract boolean hasAccess(String securityCode);
    
}
