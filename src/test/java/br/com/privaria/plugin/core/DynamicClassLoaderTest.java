/*
 * Builds a plugin jar under user.dir/plugins and loads a class and resources from it through
 * DynamicClassLoader.getClassLoader(). The class is compiled at run time with the system Java
 * compiler and packed with a text file and two same-named properties files in different packages.
 * The test checks that reading a resource leaves the jar closed and that the class is defined by
 * this loader. It also checks both resource lookups, and that the loader works without a plugins
 * folder.
 */
package br.com.privaria.plugin.core;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * Carrega uma classe e recursos de um jar em user.dir/plugins/<pasta>, sem deixar o jar aberto;
 * sem a pasta plugins procura nas outras.
 */
public class DynamicClassLoaderTest {

	@Test
	public void carregaClasseERecursoDoJarDoPlugin() throws Exception {
		File plugins = new File(System.getProperty("user.dir"), "plugins");
		// Each mkdir result records whether this test made the folder, so the finally block
		// removes only folders it created.
		boolean criouPlugins = plugins.mkdir();
		File temp = new File(System.getProperty("user.dir"), "temp");
		// temp is created if absent and is emptied of the two files the finally block names.
		boolean criouTemp = temp.mkdir();
		// um 'C' no caminho do jar
		File pasta = new File(plugins, "pluginComC" + System.nanoTime());
		// Sources and compiled classes go in a separate temporary folder, outside plugins.
		File fontes = Files.createTempDirectory("plugin").toFile();
		File fonte = new File(fontes, "Saudacao.java");
		File classe = new File(fontes, "plugteste/Saudacao.class");
		File jar = new File(pasta, "teste.jar");
		try {
			Files.write(fonte.toPath(), ("package plugteste; public class Saudacao {"
					+ " public String toString() { return \"ola do plugin\"; } }").getBytes(StandardCharsets.UTF_8));
			// The system compiler exists only on a JDK. A return value of 0 means the class
			// compiled.
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
					"-d", fontes.getPath(), fonte.getPath()));
			pasta.mkdir();
			JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
			out.putNextEntry(new ZipEntry("plugteste/Saudacao.class"));
			out.write(Files.readAllBytes(classe.toPath()));
			out.putNextEntry(new ZipEntry("plugteste/texto.txt"));
			out.write("recurso do plugin".getBytes(StandardCharsets.UTF_8));
			// mesmo nome de arquivo em pacotes diferentes
			out.putNextEntry(new ZipEntry("pa/x.properties"));
			out.write("k=a".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("pb/x.properties"));
			out.write("k=b".getBytes(StandardCharsets.UTF_8));
			out.close();

			DynamicClassLoader carregador = DynamicClassLoader.getClassLoader();
			assertEquals("recurso do plugin", ler(carregador.getResourceAsStream("plugteste/texto.txt")));
			// Reading a resource must not leave the jar open in this process.
			assertFalse(aberto(jar));
			Class c = carregador.loadClass("plugteste.Saudacao");
			// The class must be defined by the plugin loader itself, not by a parent loader.
			assertSame(carregador, c.getClassLoader());
			assertEquals("ola do plugin", c.getDeclaredConstructor().newInstance().toString());
			// pa is read first so that the later pb read must still return its own k=b.
			ler(carregador.getResourceAsStream("pa/x.properties"));
			assertTrue(ler(carregador.getResourceAsStream("pb/x.properties")).contains("k=b"));
			// o nome sem a barra inicial, como a plataforma o passa
			URL url = (URL) carregador.getResources("plugteste/texto.txt").nextElement();
			assertEquals("recurso do plugin", ler(url.openStream()));
			// The static search finds a resource by the end of its name alone.
			url = (URL) DynamicClassLoader.getSystemResourcesEndingWith("texto.txt").nextElement();
			assertEquals("recurso do plugin", ler(url.openStream()));
		} finally {
			// Cleanup runs in reverse order, so each folder is empty by the time it is deleted.
			new File(temp, "pa.x.properties").delete();
			new File(temp, "pb.x.properties").delete();
			if (criouTemp)
				temp.delete();
			classe.delete();
			classe.getParentFile().delete();
			fonte.delete();
			fontes.delete();
			jar.delete();
			pasta.delete();
			if (criouPlugins)
				plugins.delete();
		}
	}

	@Test
	public void semAPastaPluginsProcuraNasOutras() throws Exception {
		String userDir = System.getProperty("user.dir");
		File vazia = Files.createTempDirectory("semplugins").toFile();
		// user.dir now points to an empty folder with no plugins folder. It is restored in the
		// finally block, since the property is JVM-wide.
		System.setProperty("user.dir", vazia.getPath());
		try {
			// With no plugins folder, the lookup returns an empty enumeration instead of throwing.
			assertFalse(DynamicClassLoader.getClassLoader().getResources("nada/texto.txt").hasMoreElements());
		} finally {
			System.setProperty("user.dir", userDir);
			vazia.delete();
		}
	}

	private static String ler(InputStream in) throws IOException {
		// try-with-resources on an existing variable closes the stream after it is read as UTF-8.
		try (in) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Se um descritor aberto do processo aponta para o arquivo (Linux). */
	private static boolean aberto(File arquivo) throws IOException {
		// Each entry in /proc/self/fd is a link to a file the process has open. Links that cannot
		// be read are skipped, and a match with the file's real path means the file is still open.
		File[] fds = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < fds.length; i++)
			try {
				if (Files.readSymbolicLink(fds[i].toPath()).equals(arquivo.toPath().toRealPath()))
					return true;
			} catch (IOException e) {
			}
		return false;
	}
}
