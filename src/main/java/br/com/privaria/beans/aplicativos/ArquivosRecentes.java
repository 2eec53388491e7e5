/*
 * Keeps a list of recent entries that is stored with Java serialization in the file
 * arqRecentes.arrayList inside the directory given to the constructor. The constructor loads the
 * list. The add, clear and remove methods change it and rewrite the whole file, while iterator and
 * toArray read the list in memory. On Windows, entries and keys are lowercased before they are
 * stored or compared.
 */
package br.com.privaria.beans.aplicativos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class ArquivosRecentes {
    
    /**
     * Starts empty and is replaced by the list read from disk when the file holds one.
     */
    private transient ArrayList arqRecentes = new ArrayList(3);
    
    private String dir = null;
    
    public ArquivosRecentes(String diretorio) throws IOException, ClassNotFoundException{
        super();
        dir = diretorio;
        loadFile(diretorio);
    }
    
    private void loadFile(String diretorio) throws IOException, ClassNotFoundException{
        File arq = new File(diretorio+File.separator+"arqRecentes.arrayList");
        // A missing file is created empty. On the next load, reading that empty file throws an
        // EOFException, which the catch below ignores, so the list stays empty.
        if (!arq.exists()){
            arq.createNewFile();
        }else{
            try{
                ObjectInputStream in = new ObjectInputStream(new FileInputStream(arq));
                try{
                    arqRecentes = (ArrayList)in.readObject();
                }finally{
                    in.close();
                }
            }catch (IOException e) {
            }
        }
    }
    
    private void saveFile(String diretorio) throws IOException {
        File arq = new File(diretorio+File.separator+"arqRecentes.arrayList");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(arq));
        out.writeObject(arqRecentes);
        out.flush();
        out.close();
    }

    public Iterator iterator() {
        return arqRecentes.iterator();
    }

    public boolean add(Object object) throws IOException {
        boolean ret = false;
        //Padronizando conforme o sistema operacional
        //Se for windows entao o dir e case insensitive, entao 
        //estamos convertendo todas as strings para lower case
        if (System.getProperty("os.name").toLowerCase().startsWith("win")){
            // The entry becomes a String here, so on Windows the list always holds lowercased
            // strings.
            object = object.toString().toLowerCase();
        }
        // A duplicate is neither moved nor saved, but it still reports true.
        if (!arqRecentes.contains(object)){
            ret = arqRecentes.add(object);
            arqRecentes.trimToSize();
            // Keeps at most nine entries: adding a tenth distinct entry drops the oldest one at
            // index 0.
            if (arqRecentes.size() > 9){
                arqRecentes.remove(0);
            }
            saveFile(dir);
        }else{
            ret = true;
        }
        return ret;
    }

    public void clear() throws IOException {
        arqRecentes.clear();
        saveFile(dir);
    }

    public boolean remove(Object key) throws IOException {
        //Como em add, no windows as entradas estao em lower case
        if (System.getProperty("os.name").toLowerCase().startsWith("win")){
            key = key.toString().toLowerCase();
        }
        // The file is rewritten even when no entry matched.
        boolean result = arqRecentes.remove(key);
        saveFile(dir);
        return result;
    }
    
    public Object[] toArray(){
        return arqRecentes.toArray();
    }
}
