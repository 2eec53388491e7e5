package br.com.privaria.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * Static file helpers. Most ignore the boolean results of File, so a failure in them passes
 * silently.
 */
public final class FileManager {

    /**
     * Creates only the last level; a missing parent makes it fail.
     */
    public static final void mkdir(String path){
        File f = new File(path);
        f.mkdir();
    }
    /**
     * A non-empty directory is not removed.
     */
    public static final void delete(String path){
        File f = new File(path);
        f.delete();
    }

    /**
     * Returns null when path is not a readable directory.
     */
    public static final String[] list(String path) {
        File f = new File(path);
        return f.list();
    }

    /**
     * extension must be lowercase and without the dot, because getExtension lowercases. A path
     * that is not a directory throws NullPointerException. Returns null when no name matches; on
     * equal sizes the first one listed wins.
     */
    public static final File getMenorFile(String path, String extension) {
        File files[] = (new File(path)).listFiles();
        File files2R[] = null;
        int nroArquivos = 0;

        /*Percorre a primeira vez contando quantos arquivos existem no diretório
         * para criar um vetor de arquivos só com os arquivos com essa extensão*/
        for (int i = 0; i < files.length; i++) {
            if (FileManager.getExtension(files[i]).equals(extension)) {
                nroArquivos++;
            }
        }

        /*files2R representa a lista de todos os arquivos do diretório que termina
         *  com a extensão passada como parâmetro*/
        files2R = new File[nroArquivos];
        for (int i = 0, j = 0; i < files.length; i++) {
            if (FileManager.getExtension(files[i]).equals(extension)) {
                files2R[j] = files[i];
                j++;
            }
        }


        if (files2R.length == 1) {
            return files2R[0];
        } else if (files2R.length == 0) {
            return null;
        } else {
            File menor = files2R[0];
            for (int i = 0; i < files2R.length - 1; i++) {
                if (menor.length() > files2R[i + 1].length()) {
                    menor = files2R[i + 1];
                }
            }
            return menor;
        }
    }

    /**
     * Returns null when no name matches. On equal times the first one listed wins, and listing
     * order is not fixed.
     */
    public static final File getNewerFile(String path, String extension) {
        File files[] = (new File(path)).listFiles();
        File files2R[] = null;
        int nroArquivos = 0;

        /*Percorre a primeira vez contando quantos arquivos existem no diretório
         * para criar um vetor de arquivos só com os arquivos com essa extensão*/
        for (int i = 0; i < files.length; i++) {
            if (FileManager.getExtension(files[i]).equals(extension)) {
                nroArquivos++;
            }
        }

        if(nroArquivos == 0){
            return null;
        }
        /*files2R representa a lista de todos os arquivos do diretório que termina
         *  com a extensão passada como parâmetro*/
        files2R = new File[nroArquivos];
        for (int i = 0, j = 0; i < files.length; i++) {
            if (FileManager.getExtension(files[i]).equals(extension)) {
                files2R[j] = files[i];
                j++;
            }
        }

        if (files2R.length == 1) {
            return files2R[0];
        } else {
            File maior = files2R[0];
            for (int i = 0; i < files2R.length - 1; i++) {
                if (maior.lastModified() < files2R[i + 1].lastModified()) {
                    maior = files2R[i + 1];
                }
            }
            return maior;
        }
    }

    /**
     * Returns null when no file has the extension, but an empty array when some do and none is
     * older. Only times strictly before date count.
     */
    public static final File[] getOldestFiles(String path, String extension, Date date) {
        File files[] = (new File(path)).listFiles();
        File files2R[] = null;
        int nroArquivos = 0, nroArquivosAntigos = 0;

        /*Percorre a primeira vez contando quantos arquivos existem no diretório
         * para criar um vetor de arquivos só com os arquivos com essa extensão*/
        for (int i = 0; i < files.length; i++) {
            if (FileManager.getExtension(files[i]).equals(extension)) {
                nroArquivos++;
            }
        }

        if(nroArquivos == 0){
            return null;
        }
        /*files2R representa a lista de todos os arquivos do diretório que termina
         *  com a extensão passada como parâmetro*/
        files2R = new File[nroArquivos];
        for (int i = 0, j = 0; i < files.length; i++) {
            if (FileManager.getExtension(files[i]).equals(extension)) {
                files2R[j] = files[i];
                j++;
            }
        }

        //Conta quantos arquivos mais velhos existe
        for(int i = 0; i < files2R.length; i++){
            if(files2R[i].lastModified() < date.getTime()){
                nroArquivosAntigos++;
            }
        }

        File resultado[] = new File[nroArquivosAntigos];
        //Adiciona os arquivos mais velhos ao vetor de retorno
        for(int i = 0, j = 0; i < files2R.length; i++){
            if(files2R[i].lastModified() < date.getTime()){
                resultado[j++] = files2R[i];
            }
        }
        
        return resultado;
    }

    /**
     * Returns a single space when there is no usable extension. For example, "Foto.JPG" gives
     * "jpg", "a.tar.gz" gives "gz", and ".bashrc" or "a." give " ".
     */
    public static final String getExtension(File f) {
        String ext = " ";
        int i = f.getName().lastIndexOf('.');

        if (i > 0 && i < f.getName().length() - 1) {
            ext = f.getName().substring(i + 1).toLowerCase();
        }
        return ext;
    }

    public static final String getExtension(String f) {
        String ext = " ";
        int i = f.lastIndexOf('.');

        if (i > 0 && i < f.length() - 1) {
            ext = f.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    /**
     * renameTo can fail, for example across file systems; the failure is reported as IOException.
     */
    public static final void move(String origem, String destino) throws IOException {
        File f = new File(origem);
        File nova = new File(destino);
        if (!f.renameTo(nova)) {
            throw new IOException("Não foi possível mover " + origem + " para " + destino);
        }
    }

    /**
     * An existing destino is overwritten. Both streams are closed even when the copy fails.
     */
    public static final void copy(String origem, String destino) throws IOException {
        try (FileInputStream in = new FileInputStream(origem);
             FileOutputStream out = new FileOutputStream(destino)) {
            in.transferTo(out);
        }
    }

    /**
     * path must be a directory, or list() returns null and the loop throws.
     */
    public static final void deleteTree(String path) throws IOException {
        File f = new File(path);

        String[] paths = f.list();
        for (int i = 0; i < paths.length; i++) {
            File aux = new File(path + File.separator + paths[i]);
            // Só desce em diretórios que não são links simbólicos
            if (aux.isDirectory() && aux.getAbsolutePath().equals(aux.getCanonicalPath())) {
                FileManager.deleteTree(aux.getPath());
                FileManager.delete(aux.getPath());
            } else {
                FileManager.delete(aux.getPath());
            }
        }
        // The root goes last, because a directory can only be deleted once it is empty.
        FileManager.delete(path);
    }

    /**
     * Removes only plain files at the top level; subdirectories and their contents stay.
     */
    public static final void deleteContentFiles(String path) {
        String[] paths = new File(path).list();
        for (int i = 0; i < paths.length; i++) {
            File aux = new File(path + File.separator + paths[i]);
            if(aux.isFile()){
                aux.delete();
            }
        }
    }

    // Lista recursivamente os arquivos cujo nome termina com category
    public static final Object[] lsMenosR(String path, String category){
        String[] vetorPaths = new File(path).list();
        Vector vetorExpected = new Vector();
        for (int i = 0; i < vetorPaths.length; i++) {
            File aux = new File(path + File.separator + vetorPaths[i]);
            if(aux.isFile()){
                if(vetorPaths[i].endsWith(category))
                    vetorExpected.add(path + File.separator + vetorPaths[i]);
            }else if(aux.isDirectory()){
                Object[] objTemp = FileManager.lsMenosR(aux.getAbsolutePath(), category);
                for (int j = 0; j < objTemp.length; j++) {
                    vetorExpected.add(objTemp[j]);
                }
            }
        }
        return vetorExpected.toArray();
    }

   
}
