package br.com.privaria.plugin.core;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * Carrega uma classe e um recurso de um jar em user.dir/plugins/<pasta>.
 */
public class DynamicClassLoaderTest {

	@Test
	public void carregaClasseERecursoDoJarDoPlugin() throws Exception {
		File plugins = new File(System.getProperty("user.dir"), "plugins");
		boolean criouPlugins = plugins.mkdir();
		File pasta = new File(plugins, "pluginTeste" + System.nanoTime());
		File fontes = Files.createTempDirectory("plugin").toFile();
		File fonte = new File(fontes, "Saudacao.java");
		File classe = new File(fontes, "plugteste/Saudacao.class");
		File jar = new File(pasta, "teste.jar");
		try {
			Files.write(fonte.toPath(), ("package plugteste; public class Saudacao {"
					+ " public String toString() { return \"ola do plugin\"; } }").getBytes(StandardCharsets.UTF_8));
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
					"-d", fontes.getPath(), fonte.getPath()));
			pasta.mkdir();
			JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
			out.putNextEntry(new ZipEntry("plugteste/Saudacao.class"));
			out.write(Files.readAllBytes(classe.toPath()));
			out.putNextEntry(new ZipEntry("plugteste/texto.txt"));
			out.write("recurso do plugin".getBytes(StandardCharsets.UTF_8));
			out.close();

			DynamicClassLoader carregador = DynamicClassLoader.getClassLoader();
			Class c = carregador.loadClass("plugteste.Saudacao");
			assertSame(carregador, c.getClassLoader());
			assertEquals("ola do plugin", c.getDeclaredConstructor().newInstance().toString());
			InputStream in = carregador.getResourceAsStream("plugteste/texto.txt");
			assertEquals("recurso do plugin", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			in.close();
		} finally {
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
}
