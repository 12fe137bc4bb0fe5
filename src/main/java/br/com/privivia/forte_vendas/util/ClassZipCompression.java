package br.com.privivia.forte_vendas.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Helpers to compress files into a zip archive and to extract an archive into a directory.
 */
public class ClassZipCompression {
	  static final int TAMANHO_BUFFER = 4096; // Tamanho do buffer

		
		public void zip(File[] files, File compressedFile) throws IOException {
			// Verificamos se a lista de arquivos não está vazia
			if (files != null && files.length > 0) {
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(compressedFile));
				try {
					Stack<File> parentDirs = new Stack<File>();
					zipFiles(parentDirs, files, out);
					out.flush();
				} finally {
					out.close();
				}
			}
		}

		/**
		 * Método auxiliar para compactação, que permite a chamada recursiva
		 * 
		 * @param parentDirs
		 *            Pilha com o nome dos diretórios pais do arquivo trabalhado
		 * @param files
		 *            Arquivo ou diretório que será compactado
		 * @param out
		 *            Arquivo compactado
		 * @throws IOException
		 *             Exceção com mensagem de erro
		 */
		private void zipFiles(Stack<File> parentDirs, File[] files, ZipOutputStream out) throws IOException {
		// Buffer para transferir os dados
			byte[] buf = new byte[1024];
			// Each file's entry name is built from the directory stack joined by "/". For example,
			// with the stack [a, b] and the file c.txt, the entry is "a/b/c.txt". A top-level
			// directory passed in becomes the first path component.
			for (int i = 0; i < files.length; i++) {			
				if (!files[i].isDirectory()) {
				// Arquivo não é um diretório.
				// Adicionamos o arquivo ao arquivo compactado dizendo qual o
	
				// diretório pai ele possui, com os diretórios da pilha
	
				// separados por "/".
	
				FileInputStream in = new FileInputStream(files[i]);
	
				String path = "";
				for (File parentDir : parentDirs) {
				path += parentDir.getName() + "/";
				}
	
				out.putNextEntry(new ZipEntry(path + files[i].getName()));
	
				int len;
	
				while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				}
	
				out.closeEntry();
				in.close();
	
				} else {
	
				// Temos um diretório, enviamos para o Stack a referência do
	
				// diretório pai e obtemos recursivamente os arquivos deste
	
				// diretório. Ao final removemos a referência a este diretório
				// e
	
				// continuamos daí.
	
				parentDirs.push(files[i]);
	
				// An empty directory adds no entry, so it does not appear in the archive.
				zipFiles(parentDirs, files[i].listFiles(), out);
	
				// Popping restores the stack, so sibling files get their parent path and not this
				// directory's.
				parentDirs.pop();
	
				}
	
				}
	
				}
	
	public void compactarParaZip(File file, String arqSaida)throws IOException { 
		byte[] dados = new byte[TAMANHO_BUFFER]; 
		BufferedInputStream origem = null; 
		ZipOutputStream saida = null;
		
		try { 
			FileOutputStream destino = new FileOutputStream(new File(arqSaida)); 
			saida = new ZipOutputStream (new BufferedOutputStream(destino));
			
			// Only files directly inside the directory are read, subfolders are skipped. Entries
			// take just the file name, so the archive is flat.
			if (file.isDirectory()) { 
				File [] listaArquivos; 
				for (File arquivo : listaArquivos = file.listFiles()) { 
					if (arquivo.isDirectory()) continue;
					FileInputStream streamDeEntrada = new FileInputStream(arquivo); 
					origem = new BufferedInputStream(streamDeEntrada, TAMANHO_BUFFER); 
					ZipEntry entry = new ZipEntry(arquivo.getName()); 
					saida.putNextEntry(entry); 
					int cont; 
					while ((cont = origem.read(dados, 0, TAMANHO_BUFFER)) != -1) { 
						saida.write(dados, 0, cont); 
					} 
					origem.close(); 
				}
			} else { 
				FileInputStream streamDeEntrada = new FileInputStream(file); 
				origem = new BufferedInputStream(streamDeEntrada, TAMANHO_BUFFER); 
				ZipEntry entry = new ZipEntry(file.getName()); 
				saida.putNextEntry(entry); 
				int cont; 
				while ((cont = origem.read(dados, 0, TAMANHO_BUFFER)) != -1) { 
					saida.write(dados, 0, cont); 
				}
			}
			
			// Diretório vazio não abre nenhum arquivo
			if (origem != null) {
				origem.close(); 
			}
			saida.close();
			
		} catch (IOException ex) { 
			// Only the message is carried over to the new exception; the original cause and stack
			// trace are not.
			throw new IOException( ex.getMessage() ); 
		} finally {
			// A failed read or write still releases both files (closing twice does nothing).
			if (origem != null) origem.close();
			if (saida != null) saida.close();
		}
	} 	
	
    /**
     * This does the same as the File overload, but takes the path to compress as a string.
     */
    public void compactarParaZip(String arquivoOuPastaACompactar, String arqSaida) throws IOException { 
        File file = new File(arquivoOuPastaACompactar); //File (ou diretório) a ser compactado 
        byte[] dados = new byte[TAMANHO_BUFFER]; 
        BufferedInputStream origem = null; 
        ZipOutputStream saida = null;
         
        try { 
            FileOutputStream destino = new FileOutputStream(new File(arqSaida)); 
            saida = new ZipOutputStream(new BufferedOutputStream(destino)); 
             
            if (file.isDirectory()) { 
                File[] listaArquivos; 
                for (File arquivo : listaArquivos = file.listFiles()) { 
                    if (arquivo.isDirectory()) continue;
                    FileInputStream streamDeEntrada = new FileInputStream(arquivo); 
                    origem = new BufferedInputStream(streamDeEntrada, TAMANHO_BUFFER); 
                    ZipEntry entry = new ZipEntry(arquivo.getName()); 
                    saida.putNextEntry(entry); 
                    int cont; 
                    while ((cont = origem.read(dados, 0, TAMANHO_BUFFER)) != -1) { 
                        saida.write(dados, 0, cont); 
                    } 
                    origem.close(); 
                } 
            } else { 
                FileInputStream streamDeEntrada = new FileInputStream(file); 
                origem = new BufferedInputStream(streamDeEntrada, TAMANHO_BUFFER); 
                ZipEntry entry = new ZipEntry(file.getName()); 
                saida.putNextEntry(entry); 
                int cont; 
                while ((cont = origem.read(dados, 0, TAMANHO_BUFFER)) != -1) { 
                    saida.write(dados, 0, cont); 
                } 
            } 
             
            // Diretório vazio não abre nenhum arquivo
            if (origem != null) {
                origem.close(); 
            }
            saida.close(); 
        } catch (IOException ex) { 
			throw new IOException( ex.getMessage() ); 
		} finally {
			// A failed read or write still releases both files (closing twice does nothing).
			if (origem != null) origem.close();
			if (saida != null) saida.close();
		}
    }
    
    public void unzip(String arqzip, String outputDir) throws IOException{  
        ZipFile zip = null;  
        InputStream entradaZip = null;   
        OutputStream saidaArquivo = null;  
  
        File zipFile = new File(arqzip);  
        File dir = new File(outputDir);  
        byte[] buffer = new byte[TAMANHO_BUFFER];  
  
        try {  
            // A missing output directory is created first. If the path exists as a regular file,
            // the check below fails and an IOException is thrown.
            if(!dir.exists()){  
                dir.mkdirs();  
            }  
  
            if(dir.exists() && dir.isDirectory()){  
                zip = new ZipFile(zipFile);  
                String dirCanonico = dir.getCanonicalPath();
                // The separator is appended so that a sibling such as /data/outro does not pass as
                // being inside /data/out.
                String prefixoDir = dirCanonico.endsWith(File.separator) ? dirCanonico : dirCanonico + File.separator;
                for(Enumeration entradas = zip.entries(); entradas.hasMoreElements();){  
                    ZipEntry entrada = (ZipEntry) entradas.nextElement();  
  
                    //cria o arquivo da entrada   
                    File arquivo = new File(dir, entrada.getName());  
                    String caminhoArquivo = arquivo.getCanonicalPath();
                    // Each entry must resolve inside the destination. For example, with dir
                    // /data/out and the entry "../x", the path resolves to /data/x, which does not
                    // start with "/data/out/", so a ZipException stops extraction.
                    if (!caminhoArquivo.equals(dirCanonico) && !caminhoArquivo.startsWith(prefixoDir)) {
                        throw new ZipException("Entrada do zip fora do diretório de destino: "+entrada.getName());
                    }
  
                    //testa se o arquivo eh um diretorio   
                    if (entrada.isDirectory()) { 
                    	//cria se nao existe (mkdirs nada faz numa pasta que ja existe)
                        arquivo.mkdirs();  
                    } 
                    
                    else { 
                    	//se eh arquivo e o diretorio   
                    	//nao existe tambem criamos o 
                        //diretorio manualmente   
                        if (!arquivo.getParentFile().exists()) {  
                            // A file entry can come before its directory entry, or have none at
                            // all, so missing parents are created here.
                            arquivo.getParentFile().mkdirs();  
                        } 
                        
                        // Both streams are closed per entry. Errors on close are swallowed, while
                        // read or write errors still propagate.
                        try{  
                            entradaZip = zip.getInputStream(entrada);  
                            saidaArquivo = new FileOutputStream(arquivo);  
  
                            if(entradaZip == null){  
                                throw new ZipException("Erro ao ler a entrada do zip: "+entrada.getName());  
                            } 
                            
                            //loop para gravar a entrada no arquivo   
                            int bytesLidos;
                            while((bytesLidos= entradaZip.read(buffer))>0){   
                                saidaArquivo.write(buffer, 0, bytesLidos);  
                            }  
                        } 
                        finally {  
                            if(entradaZip!=null){  
                                try{  
                                    entradaZip.close();  
                                }  
                                catch(Exception e){}  
                            }  
  
                            if(saidaArquivo!=null){  
	                            try{  
	                                saidaArquivo.close();  
	                            }  
	                            catch(Exception e){}  
                            }  
                        }  
                    }  
                }  
            }  
            else {  
                throw new IOException("O diretório "+dir.getName()+" não é um diretório válido");  
            }  
        } 
        
        finally {  
            // The archive is closed even when extraction fails partway through. Files already
            // written are kept.
            if(zip!=null){  
                try{  
                    zip.close();  
                }  
                catch(Exception e){}  
            }  
        }
	}    
}
