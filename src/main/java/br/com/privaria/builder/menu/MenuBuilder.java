package br.com.privaria.builder.menu;

import br.com.privaria.beans.aplicativos.IconeFactory;
import br.com.privaria.plugin.core.DynamicClassLoader;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Menu whose items come from XML resources; items are kept in a list and re-added every time the
 * menu is selected.
 */
public abstract class MenuBuilder extends JMenu {
    
    /** Reconstroi os itens do menu sempre que ele e selecionado */
    protected MenuBuilderListener listener = new MenuBuilderListener();
    
    /** Armazena todas as informações como menu item e padrão para remontagem dos menus */
    private ArrayList menuItens = new ArrayList();
    
    private DynamicClassLoader classLoader = DynamicClassLoader.getClassLoader();
    
    /** Constroi todos os menus das opcoes de acordo com o arquivo selecionado */
    public MenuBuilder(String menuName, boolean fileOpen) throws MenuCreationException {
        
        // Unlike the menu bar, parse or load failures here are swallowed, leaving only the items
        // read before the error.
        try {
            Enumeration e = DynamicClassLoader.getClassLoader().getResources(menuName);
            
            while ( e.hasMoreElements() ){
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setValidating(true);
                factory.setNamespaceAware(true);
                URL url = (URL)e.nextElement();
                javax.xml.parsers.DocumentBuilder builder =  factory.newDocumentBuilder();
                Document document;
                try ( InputStream entrada = url.openStream() ) {
                    document = builder.parse( entrada,url.toString() );
                }
                NodeList listaNodes = document.getLastChild().getChildNodes();
                Node oNode = null ;
                JMenuItem menuItem = null;
                
                for ( int i = 0; i < listaNodes.getLength(); i++ ){
                    oNode = listaNodes.item(i);
                    // Items keep document order, with separators and submenus interleaved.
                    if ( oNode.getNodeName().equals("MenuItem") ) {
                        NamedNodeMap attributes = oNode.getAttributes();
                        Node nodeSecurity = null;
                        Node nodeActionClass = null;
                        Node nodeMnemonic = null;
                        Node nodeMenuItemName = null;
                        Node nodeTooTipMessageKey = null;
                        Node nodeFileOpen = null;
                        
                        menuItem = new JMenuItem();
                        // montando o texto do menu
                        menuItem.setText( new StringBuffer()
                        .append( (attributes.getNamedItem("Icone")) == null ? "       " : "" )
                        .append( MenuBuilderMessages.getMessages().getString( oNode.getLastChild().getNodeValue().trim() ) )
                        .toString()
                        );
                        // gera o segurity se houver
                        if ( ( nodeSecurity = attributes.getNamedItem("SecurityName")) != null ) {
                            // SecurityName only disables; without it the item stays enabled.
                            menuItem.setEnabled(hasAccess(nodeSecurity.getNodeValue()));
                        }
                        // gera a operacao com o actionListener
                        if ( ( nodeActionClass = attributes.getNamedItem("Action")) != null ) {
                            Class actionClass = classLoader.loadClass( nodeActionClass.getNodeValue() );
                            // The Action class must declare a static no-argument getAction
                            // returning an ActionListener.
                            Method actionMethod = actionClass.getDeclaredMethod("getAction",null);
                            menuItem.addActionListener( (ActionListener)actionMethod.invoke(null,null) );
                        }
                        // gera um actionCommand caso tenha
                        if ( ( nodeMenuItemName = attributes.getNamedItem("Command")) != null ) {
                            menuItem.setActionCommand( nodeMenuItemName.getNodeValue().trim() );
                        }
                        // gera um mnemonic caso tenha
                        if ( ( nodeMnemonic = attributes.getNamedItem("Mnemonic")) != null ) {
                            // Unlike Menu, the mnemonic here is a message key; the first character
                            // of the translated text is used.
                            menuItem.setMnemonic( (MenuBuilderMessages.getMessages().getString(nodeMnemonic.getNodeValue())).charAt(0) );
                        }
                        // gera um tooTip caso tenha
                        if ( ( nodeTooTipMessageKey = attributes.getNamedItem("ToolTip") ) != null ) {
                            menuItem.setToolTipText(MenuBuilderMessages.getMessages().getString(nodeTooTipMessageKey.getNodeValue().trim()));
                        }
                        // gera um icone para o menuItem caso tenha
                        if ( ( nodeTooTipMessageKey = attributes.getNamedItem("Icone") ) != null ) {
                            menuItem.setIcon(IconeFactory.getIconeFactory().getImageIcon(nodeTooTipMessageKey.getNodeValue()));
                        }
                        //se nao precisa de arquivo aberto desabilita a depender se possui um arquivo aberto ou nao
                        if ( !fileOpen && ( nodeFileOpen = attributes.getNamedItem("NeedFileOpen") ) != null ) {
                            // Depois do SecurityName: sem arquivo aberto "true" desabilita, e o resto
                            // mantem o resultado do acesso
                            menuItem.setEnabled( menuItem.isEnabled() && !Boolean.valueOf(nodeFileOpen.getNodeValue()) );
                        }
                        // adiciona o menuItem gerado no Array dos menuItens
                        menuItens.add(menuItem);
                    } else if ( (oNode = listaNodes.item(i)).getNodeName().equals("Separator") ) {
                        // A JSeparator is a Component, so it can share the list with the items.
                        menuItens.add(new JSeparator());
                    } else if ( (oNode = listaNodes.item(i)).getNodeName().equals("MenuInterno") ) {
                        NamedNodeMap attributes = oNode.getAttributes();
                        Node nodeBuilder = null;
                        Node nodeMnemonic = null;
                        Node nodeMenuItemName = null;
                        Node nodeFileOpen = null;
                        String menuBuilderName = attributes.getNamedItem("Builder").getNodeValue();
                        //Constroi um Menu de acordo com as informcoes passadas
                        Class constructorClass = classLoader.loadClass(menuBuilderName);
                        // A nested builder is built recursively with the same fileOpen flag and
                        // reads its own resource.
                        Constructor constructor = constructorClass.getConstructor(new Class[] {boolean.class});
                        // passa o parametro verificando se tem um arquivo aberto
                        menuItem= (JMenu)constructor.newInstance( new Object[] {new Boolean(fileOpen)} );
                        // montando o texto do menu
                        menuItem.setText(
                        new StringBuffer().append( "       " )
                        .append( MenuBuilderMessages.getMessages().getString( oNode.getLastChild().getNodeValue().trim() ) )
                        .toString()
                        );
                        // gera um mnemonic caso tenha
                        if ( ( nodeMnemonic = attributes.getNamedItem("Mnemonic")) != null ) {
                            // As in the menu bar, this mnemonic is the raw attribute's first
                            // character, not a message key.
                            menuItem.setMnemonic( nodeMnemonic.getNodeValue().charAt(0) );
                        }
                        // adiciona o Menu na lista de menus
                        menuItens.add(menuItem);
                    }
                }
            }
            
        } catch ( Exception ex ) {
            // falhas na leitura do arquivo de menu sao ignoradas
        }
        // No reset here since the menu is still empty; a later reset clears it before re-adding.
        rebuildMenu(false);
        this.addMenuListener(listener);
    }
    
    
    public abstract boolean hasAccess(String securityCode);
    
    
    
    /** Refaz este Menu com os itens armazenados */
    protected void rebuildMenu (boolean reset) {
        if ( reset ) {
            this.removeAll();
        }
        
        // percorre o array de itens e insere cada um no menu
        Iterator i = menuItens.iterator();
        while ( i.hasNext() ){
            this.add( (Component)(i.next()) );
        }
    }
    
    
    
    /** Monitora a abertura do menu e reconstroi-lo */
    private class MenuBuilderListener implements MenuListener {
        
        public void menuSelected(MenuEvent e) {
            // Enabled state is not recalculated; the same stored components are simply re-added.
            rebuildMenu(true);
        }
        
        public void menuDeselected(MenuEvent e) {
        }
        
        public void menuCanceled(MenuEvent e) {
        }
        
    }
    
}
