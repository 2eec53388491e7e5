package br.com.privaria.plaf.util;

import br.com.privaria.plugin.core.DynamicClassLoader;
import br.com.privaria.util.FileManager;
import br.com.privaria.util.MyFileFilter;

import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Permite modificar a aparência do Sistema.
 */
 
public class LookAndFeelLoader {
	
	private static LookAndFeelLoader plafLoader = null;
	
	private String lookAndFeelDiretorio = null;
	
	private MetalTheme[] themes = null;
	
	private LookAndFeelLoader(){
		// Constructor vazio para que a classe seja uma Singleton
	}
	/**
	 * Retorna uma instancia unica da classe LookAndFeelLoader.
	 * É um singleton que ajuda a carregar as classes dos LookAndFeel's e seus temas.
	 */
	public final static LookAndFeelLoader getLookAndFeelLoader(){
		// Lazy creation is not synchronized, so the first call should come from one thread, for
		// example the event dispatch thread.
		if(plafLoader == null)
			plafLoader = new LookAndFeelLoader();
		return plafLoader;
	}
	public String getLookAndFeelDiretorio(){
		return lookAndFeelDiretorio;
	}
	/**
	 * Setting the directory immediately installs every *LookAndFeel.class found under it.
	 */
	public void setLookAndFeelDiretorio(String path){
		lookAndFeelDiretorio = path;
		loadLookAndFeels();
	}
	public String[] getLookAndFeelInstalados(){
		/**Recupera o nome dos LookAndFeel's jah conhecidos do sistema**/
		LookAndFeelInfo[] installedLookAndFeels = UIManager.getInstalledLookAndFeels();
		String[] installedLookAndFeelNames = new String[installedLookAndFeels.length];
		for(int i=0;i<installedLookAndFeels.length;i++){
			installedLookAndFeelNames[i] = installedLookAndFeels[i].getName();
		}
		return installedLookAndFeelNames;
	}
	
	private void loadLookAndFeels(){
		String path;
		String className;
		int stringStart;
		int stringEnd;
		Object[] listaPlafDirectory = FileManager.lsMenosR(lookAndFeelDiretorio,"LookAndFeel.class");
		
		for(int i=0;i<listaPlafDirectory.length;i++){
			path = listaPlafDirectory[i].toString();
			// O +1 pula o separador depois do diretorio. O nome da classe e o resto do caminho, com o
			// separador da plataforma trocado por '.', sem ".class".
			stringStart = path.indexOf(lookAndFeelDiretorio)+lookAndFeelDiretorio.length()+1;
			stringEnd = path.indexOf("LookAndFeel");
			className = path.replace(File.separatorChar,'.').substring(stringStart,path.indexOf(".class"));
			// The display name is the file name before "LookAndFeel".
			UIManager.installLookAndFeel(path.substring(path.lastIndexOf(File.separatorChar)+1,stringEnd),className);
		}
	}
	
	public void setMetalTheme(String laf,String theme,Component c) throws ClassNotFoundException{
		setLookAndFeel(laf,c);
		
		// The theme list is built once and reused.
		if(themes == null) getMetalThemes();
		
		// When several themes match, the last one wins; an unknown name keeps the current theme.
		for(int l=0;l<themes.length;l++){
			if(themes[l].getName().equals(theme))
				MetalLookAndFeel.setCurrentTheme(themes[l]);
		}
		try{
			// Reapplying the current look and feel makes the newly chosen Metal theme take effect.
			UIManager.setLookAndFeel(UIManager.getLookAndFeel());
		} catch (UnsupportedLookAndFeelException exception) {}
		SwingUtilities.updateComponentTreeUI(c);
	}
	
	/**
	 * Muda a aparência do Sistema para o nome especificado.
	 * O LookAndFeelLoader não impõe segurança para verificar se o LookAndFeel especificado é compatível ou não.
	 * Uma ClassNotFoundException é lançada quando não for encontrado a especificação;
	 * erros ao instanciar ou aplicar o LookAndFeel são ignorados.
	 *
	 * <p> O Fluxo geral é:
	 * <ol>
	 * <li>Verifica se o LookAndFeel foi instalado
	 * <li>Muda a UI para 'name'
	 * <li>Atualiza os componentes previamente criados
	 * </ol>
	 * 
	 * @param name o nome do Look and Feel
	  * @param c o Componente para ser atualizado
	 * @see ClassNotFoundException, UnsupportedLookAndFeelException,UIManager.installLookAndFeel(),UIManager.setLookAndFeel(),SwingUtilities.updateComponentTreeUI,getLookAndFeelInstalados()
	 */
	public void setLookAndFeel(String name,Component c) throws ClassNotFoundException{
		/**Encontra a classe a partir de strings do nome do LookAndFeel's jah conhecidos do sistema**/
		LookAndFeelInfo[] installedLookAndFeels = UIManager.getInstalledLookAndFeels();
		String className=null;
		Class lookAndFeelClass = null;
		for(int i=0;i<installedLookAndFeels.length;i++){
			if(installedLookAndFeels[i].getName().equals(name))
				className = installedLookAndFeels[i].getClassName();
		}
		if(className == null) throw new ClassNotFoundException("LookAndFeel "+name+" não encontrado.");

		// Loading uses the system class loader, so the classes must be on its classpath.
		lookAndFeelClass = ClassLoader.getSystemClassLoader().loadClass(className);
		// Failures while instantiating or applying are swallowed, leaving the previous look and
		// feel active.
		try{
			UIManager.setLookAndFeel((LookAndFeel)lookAndFeelClass.newInstance());
			// The installed list is set back to the one read before the change.
			UIManager.setInstalledLookAndFeels(installedLookAndFeels);
				//Atualiza o componente para indicar a mudança
			SwingUtilities.updateComponentTreeUI(c);
		}catch(UnsupportedLookAndFeelException exception) {}
		 catch(InstantiationException exception) {}
		 catch(Exception exception) {}
	}
	
	/**
	 * Gera um array de URL's a partir da listagem dos arquivos que possuem a extensão 'jar'.
	 *
	 * @see getLookAndFeelDiretorio
	 */
	public URL[] getLookAndFeelClassPath(){
		File arquivo = new File(lookAndFeelDiretorio);
		// This returns null if the directory does not exist, which makes the next line fail.
		File[] files = arquivo.listFiles(new MyFileFilter("jar"));
		URL[] urls = new URL[files.length];
		for(int i=0;i<files.length;i++){
			try{
				// On a MalformedURLException that slot stays null.
				urls[i] = files[i].toURL();
			}catch(MalformedURLException exception) {}
		}
		return urls;
	}
	
	/**
	 * Retorna a lista de MetalTheme, incluindo as classes encontradas terminadas em 'Theme.class'.
	 *
	 */
	public MetalTheme[] getMetalThemes(){
		ArrayList temas = new ArrayList();
				String className = null;
				Enumeration resourceNames = DynamicClassLoader.getSystemResourcesEndingWith("Theme.class");
				
				while (resourceNames.hasMoreElements()) {
					temas.add(resourceNames.nextElement());
				}
		MetalTheme[] dinTemas = new MetalTheme[temas.size()];
		// quantidade de temas carregados com sucesso
		int carregados = 0;
		// carregados counts successes: it is decremented on failure and incremented by the loop,
		// so dinTemas stays packed.
		for(int i=0;i<temas.size();i++,carregados++){
			className = temas.get(i).toString();
			// For a jar URL the class name starts two characters after '!' (skipping "!/"); for a
			// file path the whole path before ".class" is used.
			if(className.startsWith("jar"))
				className = className.substring(className.indexOf('!')+2,className.indexOf(".class")).replace('/','.');
			else	
				className = className.substring(0,className.indexOf(".class")).replace(File.separatorChar,'.');
			try{
				dinTemas[carregados] = (MetalTheme)Class.forName(className).newInstance();
			}catch(Exception ex){
				carregados--;
			}
		}
		
			// A cached list is returned here, so the scan above is redone but its result is
			// discarded.
			if(themes != null) return themes;
		// Ocean is included only when the VM version string contains "1.5".
		if(System.getProperty("java.vm.version").indexOf("1.5") != -1)//na versão 1.5 existe também o tema Ocean
			themes = new MetalTheme[2+carregados];
		else
			themes = new MetalTheme[1+carregados];
		try{
			int i=0;
			themes[i++] = (MetalTheme)Class.forName("javax.swing.plaf.metal.DefaultMetalTheme").newInstance();

			//na versão 1.5 existe também o tema Ocean
			if(System.getProperty("java.vm.version").indexOf("1.5") != -1){
				themes[i++] = (MetalTheme)Class.forName("javax.swing.plaf.metal.OceanTheme").newInstance();
			}
			// Loaded themes come after the built-in ones; with Ocean and 3 loaded themes, the
			// array length is 5.
			for(int j=0;j<carregados;i++,j++){
				themes[i] = dinTemas[j];
			}
			
		}catch(Exception ex) { ex.printStackTrace(); }
		return themes;
	}
	
	
/**
 * Esse método facilita a obtenção dos nomes de themepacks sem o sufixo
 * 'themepack.zip', apenas um nome que a classe SkinLookAndFeel necessita para carregar os temas.
 */
	public String[] getSkinThemeNames(){
		Object[] listaSkinsThemeDirectory = FileManager.lsMenosR(getLookAndFeelDiretorio(),"themepack.zip");
		String[] skinThemeNames = new String[listaSkinsThemeDirectory.length];
		for(int i=0;i<listaSkinsThemeDirectory.length;i++){
			String temp = new File(listaSkinsThemeDirectory[i].toString()).getName();
			// "Blue" + "themepack.zip" gives "Blue", the name setSkinTheme expects.
			skinThemeNames[i] = temp.substring(0,temp.indexOf("themepack.zip"));
		}
		return skinThemeNames;
	}
	
	public void setSkinTheme(String st,Component c) throws Exception{
		String[] sTNames = getSkinThemeNames();
		for(int i=0;i<sTNames.length;i++){
			if(sTNames[i].equals(st)){
				// The skin is only loaded for an exact name match; otherwise the current skin is
				// kept.
				SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(this.getLookAndFeelDiretorio()+File.separator+st+"themepack.zip"));
			}
		}
		// This requires a look and feel installed under the name "Skin", otherwise a
		// ClassNotFoundException is thrown.
		this.setLookAndFeel("Skin",c);
	}
}
