package br.com.privaria.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Filtro que aceita os arquivos com a extensao dada (sem o ponto, ex. "jar").
 */
public class MyFileFilter implements FileFilter {

	private String extensao;

	public MyFileFilter(String extensao) {
		// A null extension throws NullPointerException here.
		this.extensao = extensao.toLowerCase();
	}

	public boolean accept(File arquivo) {
		// Directories never pass, even with a matching extension.
		return arquivo.isFile() && FileManager.getExtension(arquivo).equals(extensao);
	}
}
