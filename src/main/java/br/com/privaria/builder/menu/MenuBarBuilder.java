/*
 * Builds a menu bar from XML resources. Each resource with the given name that the dynamic class
 * loader finds is parsed with validation, and each direct "Menu" child of the document's last node
 * becomes a JMenu, created by reflection from the class named in its Builder attribute. The menus
 * are kept in a list in document order, and rebuildMenu then puts them on the bar. Any failure
 * while reading or creating is rethrown as MenuCreationException, so rebuildMenu is not reached.
 */
package br.com.privaria.builder.menu;

import br.com.privaria.beans.IMenuBar;
import br.com.privaria.plugin.core.DynamicClassLoader;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class MenuBarBuilder extends IMenuBar {
    
    private static MenuBarBuilder instance= null;
    
    /** Guarda os menus a serem adicionados a barra */
    private ArrayList menus= new ArrayList();
    
    private DynamicClassLoader classLoader = DynamicClassLoader.getClassLoader();
    
    
    /** Constroi os Menus a partir do arquivo das opcoes passadas como parametro */
    public MenuBarBuilder(String mainMenuName, boolean fileOpen) throws MenuCreationException {
        
        // A missing Builder attribute, an unknown class, a missing boolean constructor or a parse
        // error all end here and are wrapped by the catch below.
        try {
            // constroi a partir do arquivo
            Enumeration e = DynamicClassLoader.getClassLoader().getResources(mainMenuName);
            
            // Menus from every matching resource accumulate in enumeration order; when no resource
            // matches, the list stays empty.
            while ( e.hasMoreElements() ){
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setValidating(true);
                factory.setNamespaceAware(true);
                URL url = (URL)e.nextElement();
                javax.xml.parsers.DocumentBuilder builder =  factory.newDocumentBuilder();
                Document document;
                try ( InputStream entrada = url.openStream () ) {
                    // Passing the URL as system id lets relative DTD references resolve against
                    // the resource's own location.
                    document = builder.parse( entrada,url.toString() );
                }
                NodeList listaNodes = document.getLastChild().getChildNodes();
                Node oNode = null ;
                JMenu menu = null;
                
                for ( int i = 0; i < listaNodes.getLength(); i++ ){
                    oNode = listaNodes.item(i);
                    if ( oNode.getNodeName().equals("Menu") ) {
                        NamedNodeMap attributes = oNode.getAttributes();
                        Node nodeBuilder = null;
                        Node nodeMnemonic = null;
                        Node nodeMenuItemName = null;
                        String menuBuilderName = attributes.getNamedItem("Builder").getNodeValue();
                        //Constroi um Menu de acordo com as informcoes passadas
                        Class constructorClass = classLoader.loadClass(menuBuilderName);
                        // The builder class needs a public constructor taking a primitive boolean,
                        // which receives fileOpen.
                        Constructor constructor = constructorClass.getConstructor(new Class[] {boolean.class});
                        // passa ao construtor o parametro fileOpen
                        menu= (JMenu)constructor.newInstance( new Object[] {new Boolean(fileOpen)} );
                        // The label key is the trimmed text of the element's last child, e.g.
                        // <Menu Builder="...">Arquivo</Menu> uses key "Arquivo"; an empty element
                        // has no last child and aborts construction.
                        menu.setText( MenuBuilderMessages.getMessages().getString( oNode.getLastChild().getNodeValue().trim() ));
                        // gera um mnemonic caso tenha
                        if ( ( nodeMnemonic = attributes.getNamedItem("Mnemonic")) != null ) {
                            // The first character of Mnemonic is used as is, not looked up in the
                            // bundle; an empty value throws.
                            menu.setMnemonic( nodeMnemonic.getNodeValue().charAt(0) );
                        }
                        
                        // adiciona o Menu na lista de menus
                        menus.add(menu);
                    }
                }
            }
            
            
        } catch ( Exception ex ) {
            throw new MenuCreationException (ex);
        }
        // constroi o Menu
        rebuildMenu();
        
    }
    
    public abstract boolean hasAccess(String securityCode);
    
    public void rebuildMenu (){
        
        // Clearing first lets rebuildMenu run again without adding the stored menus twice.
        this.removeAll();
        
        // percorre o array de meanus para adicionar
        Iterator i = menus.iterator();
        while ( i.hasNext() ){
            this.add( (JMenu)(i.next()));
        }
        
    }
}
