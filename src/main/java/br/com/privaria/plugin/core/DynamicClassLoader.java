/*
 * Loads classes, .properties files and other resources from the jar files sitting directly inside
 * each directory under user.dir/plugins, and inside user.dir/lookAndFeel and user.dir itself. One
 * shared instance builds an index from entry names to jar URLs when it is created. findClass,
 * findResources and the resource-stream methods consult that index first and, on a miss, rescan
 * every jar on disk, so jars added after start-up are still found, but only by a scan. Properties
 * are merged across jars into a temporary file under user.dir/temp, which is what callers read.
 * When nothing is found, each method ends in the superclass's own lookup.
 */
package br.com.privaria.plugin.core;

import br.com.privaria.util.FileManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DynamicClassLoader extends ClassLoader {
	
	/**
	 * Created lazily by getClassLoader and also used by the static getSystemResourcesEndingWith.
	 */
	private static DynamicClassLoader instance = null;
	
	// class names, properties names and "/"-prefixed resource paths mapped to the jar URLs holding them
	private Map index = new HashMap();
	
	/**
	 * Indexing runs here, once; jars dropped in later are not in the index unless
	 * performClassPathIndexing is called again.
	 */
	private DynamicClassLoader(){
		super();
		this.performClassPathIndexing();
	}
	
	public static final DynamicClassLoader getClassLoader(){
		if(instance == null)
			instance = new DynamicClassLoader();
		
		return instance;
	}
	
	/**
	 * Reads the bytes from the first URL indexed under the binary name, e.g. com.x.A, and defines
	 * the class. If there is no entry or reading fails, it scans each jar for com/x/A.class. When
	 * several jars hold the class, the first one indexed or scanned wins. Unreadable jars are
	 * skipped silently, and if nothing matches the superclass throws ClassNotFoundException.
	 */
	protected Class findClass(String name) throws ClassNotFoundException {
		byte[] buf = null;
		Vector urls = null;
		
		if((urls = (Vector) this.index.get(name)) != null){
			try {
				DataInputStream in = new DataInputStream(((URL)urls.get(0)).openStream());
                buf = new byte[in.available()];
                in.readFully(buf);
                in.close();
                return defineClass(name, buf, 0, buf.length);
			}
			catch (IOException e) { }
		}
		
		ZipFile jarfile = null;
		File[] plugFiles = getDynamicClassPath();
		for (int i = 0; i < plugFiles.length; i++) {
			if(plugFiles[i].isDirectory()){
				File[] jars = plugFiles[i].listFiles();
				for (int j = 0; j < jars.length; j++) {
					if(jars[j].isFile() && jars[j].getName().endsWith(".jar")){
						try {
							jarfile = null;
							jarfile = new ZipFile(jars[j]);
							ZipEntry ze = jarfile.getEntry(name.replaceAll("\\.","/")+".class");
							if (ze == null) {
								jarfile.close();
								continue;
							}
							
							DataInputStream in = new DataInputStream(jarfile.getInputStream(ze));
	                        buf = new byte[in.available()];
	                        in.readFully(buf);
	                        in.close();
	                        jarfile.close();
	                        return defineClass(name, buf, 0, buf.length);
						}catch (Exception ex) { }
					}
				}
			}
		}
		
		return super.findClass(name);
	}

	/**
	 * Builds the search roots in a fixed order: every entry of user.dir/plugins, then
	 * user.dir/lookAndFeel, then user.dir. With plugins holding directories a and b, the result is
	 * [plugins/a, plugins/b, lookAndFeel, user.dir]. Callers only look at entries that are
	 * directories, and only at the jar files directly inside them.
	 */
	private File[] getDynamicClassPath() {
		String igorPath = System.getProperty("user.dir")+File.separator+
			"plugins";

		File plugDir = new File(igorPath);
		// Sem a pasta user.dir/plugins, listFiles devolve null: so lookAndFeel e user.dir sao lidos
		File[] plugFiles = plugDir.listFiles();
		if(plugFiles == null)
			plugFiles = new File[0];
		
		// Two extra slots hold the fixed roots after the plugin entries.
		File[] retorno = new File[plugFiles.length+2];
		
		for(int i=0;i<plugFiles.length;i++)
			retorno[i] = plugFiles[i];
		
		retorno[retorno.length-2] = new File(System.getProperty("user.dir")+
				File.separator+"lookAndFeel");
		retorno[retorno.length-1] = new File(System.getProperty("user.dir"));
		
		return retorno;
	}
	
	/**
	 * Fills the index from every jar entry except directory entries. com/x/A.class becomes key
	 * com.x.A, com/x/msg.properties becomes com.x.msg, and img/a.png becomes /img/a.png. Each key
	 * holds a Vector of URLs in scan order, so a name present in several jars maps to all of them,
	 * and readers that take get(0) see the first jar scanned.
	 */
	public void performClassPathIndexing() {
		File[] plugFiles = getDynamicClassPath();
		for (int i = 0; i < plugFiles.length; i++) {
			if(plugFiles[i].isDirectory()){
				File[] jars = plugFiles[i].listFiles();
				for (int j = 0; j < jars.length; j++) {
					if(jars[j].isFile() && jars[j].getName().endsWith(".jar")){
						try {
							// A failure on one jar prints its stack trace and leaves any keys
							// already added from it in place; the scan then moves on to the next
							// jar.
							ZipFile jarfile = new ZipFile(jars[j]);
							Enumeration e = jarfile.entries();
							while (e.hasMoreElements()) {
								ZipEntry ze = (ZipEntry) e.nextElement();
	
								if (ze.isDirectory())
									continue;
	
								String name = null;
								Vector v = null;
								
								if (ze.getName().endsWith(".class"))
									name = ze.getName().replace('/', '.').
										replace('\\', '.').substring(0,ze.getName().indexOf(".class"));
								else if(ze.getName().endsWith(".properties"))
									name = ze.getName().replace('/', '.').
									replace('\\', '.').substring(0,ze.getName().indexOf(".properties"));
								else
									name = "/"+ze.getName();
	
								v = null;
								
								// Appends to an existing list instead of replacing it, which is
								// how a name found in several jars keeps every URL; a repeated
								// call appends again.
								if(this.index.get(name) != null)
									v = (Vector) this.index.get(name);
								else
									v = new Vector();
								
								v.add(new URL("jar:file:///"+
										jars[j].getAbsolutePath().replaceAll("\\\\","/").replaceAll("//","")+
										"!/"+ze.getName()));
								this.index.put(name,v);
							}
							jarfile.close();
						}
						catch (Exception ex) {ex.printStackTrace();}
					}
				}
			}
		}
	}
	
	/**
	 * An empty indexed list falls back to the parent; on an index miss all jars are rescanned and
	 * the name, minus a leading "/" if any, is matched as an entry path.
	 */
	protected Enumeration findResources(String name) throws IOException {
		Vector urls = null;
		// A non-empty indexed list is returned whole, with one URL for each jar that holds the
		// name.
		if((urls = (Vector) this.index.get(name)) != null){
			if(urls.size()==0)
				return super.findResources(name);
			return urls.elements();
		}

		if (urls == null) {
			// Collects a URL for each jar that has the entry; a failure on a jar is printed and
			// that jar is skipped.
			urls = new Vector();
			ZipFile jarfile = null;
			File[] plugFiles = getDynamicClassPath();
			for (int i = 0; i < plugFiles.length; i++) {
				if(plugFiles[i].isDirectory()){
					File[] jars = plugFiles[i].listFiles();
					for (int j = 0; j < jars.length; j++) {
						if(jars[j].isFile() && jars[j].getName().endsWith(".jar")){
							try {
								jarfile = new ZipFile(jars[j]);
								// O nome pode comecar com "/", como as chaves do indice dos recursos
								String entrada = name.startsWith("/") ? name.substring(1) : name;
								if (jarfile.getEntry(entrada) != null) {
									urls.add(
											new URL("jar:file:///"+
													jars[j].getAbsolutePath().replaceAll("\\\\","/").replaceAll("//","")+
													"!/"+entrada));
								}
								jarfile.close();
							}
							catch (Exception ex) {ex.printStackTrace();}
						}
					}
				}
			}
		}
		urls.trimToSize();
		if(urls.size()==0){
			return super.findResources(name);
		}	
		return urls.elements();
	}
	
	/**
	 * Lists, without using the index, every jar entry whose name ends with the suffix, directory
	 * entries included, as jar URLs. Directories whose name contains lookAndFeel also contribute
	 * the results of FileManager.lsMenosR, so the enumeration can hold both URL objects and
	 * Strings.
	 */
	public static Enumeration getSystemResourcesEndingWith(String endsWith){
		Vector urls = new Vector();
		ZipFile jarfile = null;
		File[] plugFiles = getClassLoader().getDynamicClassPath();
		for (int i = 0; i < plugFiles.length; i++) {
			if(plugFiles[i].isDirectory()){
				File[] jars = plugFiles[i].listFiles();
				for (int j = 0; j < jars.length; j++) {
					if(jars[j].isFile() && jars[j].getName().endsWith(".jar")){
						try {
							jarfile = null;
							jarfile = new ZipFile(jars[j]);
							Enumeration e = jarfile.entries();
							while (e.hasMoreElements()) {
								ZipEntry ze = (ZipEntry) e.nextElement();
	
								if (ze.getName().endsWith(endsWith)) {
									urls.add(new URL("jar:file:///"+
											jars[j].getAbsolutePath()
											.replaceAll("\\\\","/")
											.replaceAll("//","")+"!/"+ze
											.getName()));
								}
							}
							jarfile.close();
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				// Each result's string form loses the directory's absolute path plus one separator
				// character: with the directory /app/lookAndFeel, a result
				// /app/lookAndFeel/themes/t.xml would become themes/t.xml.
				if(plugFiles[i].getName().indexOf("lookAndFeel")!=-1){
					Object[] ret = FileManager.lsMenosR(plugFiles[i].getAbsolutePath(),endsWith);
					for(int j = 0 ; j < ret.length ; j++){
						urls.add(ret[j].
							toString().
							substring(plugFiles[i].getAbsolutePath().length()+1,
									ret[j].toString().length()));
					}
				}
			}
		}
		
		urls.trimToSize();
		
		return urls.elements();
	}
	
    /**
     * Only names ending in .properties are merged; other names go to getOneResourceAsStream. The
     * merged content is written to user.dir/temp/ under the name with / and \ turned into dots. It
     * is returned as a FileInputStream on that file, which is marked for deletion at JVM exit.
     */
    public InputStream getResourceAsStream(String name)
    {
    	if(!name.endsWith(".properties"))
    		return getOneResourceAsStream(name);
    	
    	ZipFile jarfile = null;
		Vector urls = null;	
		File temp = null;
		
		// On an index hit, each listed file is loaded in list order and later keys overwrite
		// earlier ones: k=1 in the first jar and k=2,m=3 in the second yield k=2,m=3. The
		// temporary file is rewritten on every such call.
		if((urls = (Vector) this.index.get(name)) != null){
			// O arquivo temporario tem o nome do caminho todo, com '.' nos separadores: .properties de
			// mesmo nome em outros pacotes nao o compartilham
			String fileName = name.replace('/', '.').replace('\\', '.');
			
			temp = new File(
					System.getProperty("user.dir")+
					File.separator+"temp"+
					File.separator+fileName
				);
			
			Properties p = new Properties();
			for(int i = 0 ; i < urls.size() ; i++){
				try {
					Properties props = new Properties();
					InputStream in = ((URL) urls.get(i)).openStream();
					props.load(in);
					Enumeration enu = props.keys();
					while(enu.hasMoreElements()){
						String key = enu.nextElement().toString();
						p.put(key,props.getProperty(key));
					}
					in.close();
				} catch (IOException e) {}
			}
			
			try {
				// Nothing is written when no keys were read, so an older temporary file, if
				// present, is what gets returned.
				if(p.size()>0){
					// createNewFile throws IOException when user.dir/temp doesn't exist; the
					// exception is printed and, with no file, the call ends in the superclass
					// lookup.
					if(!temp.exists())
						temp.createNewFile();
					
					temp.deleteOnExit();
					FileOutputStream out = new FileOutputStream(temp);
					p.store(out,null);
					out.close();
				}
				
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		else{
			File[] plugFiles = this.getDynamicClassPath();
			String fileName = name.replace('/', '.').replace('\\', '.');
			
			temp = new File(
					System.getProperty("user.dir")+
					File.separator+"temp"+
					File.separator+fileName
				);
			
			Properties p = new Properties();
			// Without an index hit, an existing temporary file is reused as is and the jars are
			// not read again. Otherwise each jar is searched for the exact entry name and the
			// results are merged as above.
			if(!temp.exists()){
				for (int i = 0; i < plugFiles.length; i++) {
					if(plugFiles[i].isDirectory()){
						File[] jars = plugFiles[i].listFiles();
						for (int j = 0; j < jars.length; j++) {
							if(jars[j].isFile() && jars[j].getName().endsWith(".jar")){
								try {
									jarfile = null;
									jarfile = new ZipFile(jars[j]);
									
									ZipEntry ze = jarfile.getEntry(name);
									if(ze != null){
										DataInputStream in = new DataInputStream(jarfile.getInputStream(ze));
										Properties props = new Properties();
										props.load(in);
										Enumeration enu = props.keys();
										while(enu.hasMoreElements()){
											String key = enu.nextElement().toString();
											p.put(key,props.getProperty(key));
										}
										in.close();
		                            }
		                            jarfile.close();
								}catch (Exception ex) { }
							}
						}
					}
				}
				
				try {
					if(p.size()>0){
						if(!temp.exists())
							temp.createNewFile();
						
						temp.deleteOnExit();
						FileOutputStream out = new FileOutputStream(temp);
						p.store(out,null);
						out.close();
					}
					
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(temp.exists()){
			try {
				return new FileInputStream(temp);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}	
    	
    	// Reached when no temporary file exists, for instance when no jar held any keys under the
    	// name.
    	return super.getResourceAsStream(name);
    }
    
    /**
     * Returns a stream on the first indexed URL, and an empty list goes straight to the
     * superclass. On a miss or a failed open, it scans the jars for the exact entry name, with no
     * leading slash removed.
     */
    private InputStream getOneResourceAsStream(String name){
    	ZipFile jarfile = null;
    	Vector urls = null;
    	
    	if((urls = (Vector) this.index.get(name)) != null){
    		if(urls.size()==0)
    			return super.getResourceAsStream(name);
    		try {
				return ((URL)urls.get(0)).openStream();
			} catch (IOException e) { }
    	}
    	
    	File[] plugFiles = this.getDynamicClassPath();
    	for (int i = 0; i < plugFiles.length; i++) {
    		if(plugFiles[i].isDirectory()){
    			File[] jars = plugFiles[i].listFiles();
    			for (int j = 0; j < jars.length; j++) {
    				if(jars[j].isFile() && jars[j].getName().endsWith(".jar")){
    					try {
    						jarfile = null;
    						jarfile = new ZipFile(jars[j]);
    						
    						ZipEntry ze = jarfile.getEntry(name);
    						
    						if(ze != null){
    							// a entrada e lida toda, e o zip fechado antes de devolver
    							DataInputStream in = new DataInputStream(new ByteArrayInputStream(jarfile.getInputStream(ze).readAllBytes()));
    							jarfile.close();
    	                        return in;
    	                    }
    	                    jarfile.close();
    					}catch (Exception ex) { }
    				}
    			}
    		}
    	}
        return super.getResourceAsStream(name);
    }
}
